/*
 * Holds one traffic notice for display, together with its affected lines. Each instance gets its
 * own random uuid, which equals and hashCode ignore because it is not a constructor property.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail
import java.util.UUID

data class TrafficInfoUiModel(
    val id: String = "",
    val title: String?,
    val description: String?,
    val categoryId: Long? = 0,
    val priority: Long? = 0,
    val details: TrafficInfoDetail?,
    var lines: List<Line>? = listOf()
) {
    val uuid: String = UUID.randomUUID().toString()
}
