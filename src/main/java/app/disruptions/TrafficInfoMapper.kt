/*
 * Converts a TrafficInformation into the TrafficInfoUiModel the UI shows. It copies id, headline
 * and message, turns the optional start and end into java.util.Date values, and maps only line
 * relations to lines.
 */
package app.disruptions

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoAttribute
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail
import at.upstream.citymobil.common.LineUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.route.api.model.trafficinfo.Relation
import at.upstream.route.api.model.trafficinfo.TrafficInformation
import org.threeten.bp.DateTimeUtils

object TrafficInfoMapper {

    fun toTrafficInfoUiModel(info: TrafficInformation): TrafficInfoUiModel = with(info) {
        // Only the first category counts. A missing category or an id that isn't numeric, such as
        // "abc", gives 0.
        val categoryId = categories.firstOrNull()?.id?.toLongOrNull() ?: 0L
        TrafficInfoUiModel(
            id = id,
            title = headline,
            description = message,
            categoryId = categoryId,
            details = TrafficInfoDetail(
                timeStarted = start?.toInstant()?.let { DateTimeUtils.toDate(it) },
                timeEnded = end?.toInstant()?.let { DateTimeUtils.toDate(it) },
                attributes = TrafficInfoAttribute(
                    reason = additionalInformation,
                )
            ),
            lines = relations?.filterIsInstance<Relation.LineRelation>()
                ?.map { LineUtil.toLine(it.entity) }
        )
    }
}
