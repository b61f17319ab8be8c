/*
 * Summarises one route option for display. Times, distance and CO2 come through the constructor,
 * while price, changes, segments and tab are set afterwards.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.feature.route.RouteViewModel
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.threeten.bp.OffsetDateTime

data class TripUiModel(
    val routeId: String,
    val start: OffsetDateTime,
    val end: OffsetDateTime,
    val distance: Long,
    val co2: Double
) : Serializable {
    val uuid: String = UUID.randomUUID().toString()
    /**
     * Gives whole minutes between start and end, truncated, so a 90-second span yields 1.
     */
    val duration: Long = TimeUnit.SECONDS.toMinutes(end.toEpochSecond() - start.toEpochSecond())
    var price: Double = 0.0
    var changes: Int = 0
    var segments: List<SegmentUiModel> = listOf()
    var tab: RouteViewModel.Tab = RouteViewModel.Tab.Walk
    var priceInfoAvailable: Boolean = true
    /**
     * Gathers every segment's traffic infos in segment order, only on first access. Segments must
     * therefore be assigned before this is read.
     */
    val trafficInfos: List<TrafficInfoUiModel> by lazy {
        segments.flatMap { segment -> segment.trafficInfos }.toList()
    }
}
