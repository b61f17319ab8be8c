package app.disruptions

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoAttribute
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail
import at.upstream.citymobil.common.LineUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.route.api.model.trafficinfo.Relation
import at.upstream.route.api.model.trafficinfo.TrafficInformation
import org.threeten.bp.DateTimeUtils

fun TrafficInformation.toTrafficInfoUiModel(): TrafficInfoUiModel {
    // Only the first category counts. A missing or non-numeric id gives 0, e.g. "12a" maps to 0L.
    val categoryId = categories.firstOrNull()?.id?.toLongOrNull() ?: 0L
    return TrafficInfoUiModel(
        id = id,
        title = headline,
        text = message,
        majorId = categoryId,
        subId = 0,
        attribute = TrafficInfoDetail(
            from = start?.toInstant()?.let { DateTimeUtils.toDate(it) },
            to = end?.toInstant()?.let { DateTimeUtils.toDate(it) },
            attribute = TrafficInfoAttribute(
                additionalInformation = additionalInformation,
            )
        ),
        lines = relations?.filterIsInstance<Relation.LineRelation>()
            ?.map { LineUtil.toLine(it.entity) }
    )
}
