/*
 * Models a notice with an optional start and end time, per-key title and message maps, and a HINT
 * or UNAVAILABLE kind. Every field is nullable, so absent JSON keys stay null.
 */
package at.upstream.citymobil.api.model.remoteconfig

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class TicketShopOutage(
        val start: OffsetDateTime?,
        val end: OffsetDateTime?,
        val title: Map<String, String>?,
        val message: Map<String, String>?,
        val type: OutageType?
) {

    @JsonClass(generateAdapter = false)
    enum class OutageType {
        HINT, UNAVAILABLE
    }
}
