/*
 * Describes one leg of a trip for display. The constructor fixes the times, the mode and the
 * optional route figures, while the mutable properties (line, operator, path, polyline, traffic
 * infos, actions) are filled in after construction. Duration and distance are derived: each
 * prefers the route figure and otherwise falls back to the time span or the path.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.api.model.journey.response.Node
import at.upstream.citymobil.api.model.journey.response.TripOverheadTime
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributes
import detailaction.DetailActionModel
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max
import org.threeten.bp.OffsetDateTime

data class SegmentUiModel(
    val start: OffsetDateTime = OffsetDateTime.now(),
    val end: OffsetDateTime = OffsetDateTime.now(),
    val type: EnumModality? = null,
    var offerGroup: String? = null, // optional
    private val routeDuration: Long? = null,
    private val routeDistance: Long? = null
) : Serializable {
    var line: Line? = null
    var locationAttributes: LocationAttributes? = null
    /**
     * Each instance gets a fresh random id. It is declared outside the constructor, so equals and
     * hashCode ignore it, and copy() produces a new one.
     */
    val uuid: String = UUID.randomUUID().toString()
    /**
     * Gives whole minutes, truncated. A routeDuration of 150 seconds gives 2, and without it, a
     * 59-second span between start and end gives 0.
     */
    val duration: Long = routeDuration?.let { TimeUnit.SECONDS.toMinutes(it) }
        ?: TimeUnit.SECONDS.toMinutes(end.toEpochSecond() - start.toEpochSecond())

    // Falls back to the summed path distances when no route distance is known
    val distance: Long by lazy {
        // A negative route distance is clamped to 0. Because this value is lazy, the path fallback
        // is summed only once, on first access. So path must be assigned before distance is read,
        // and later changes to path are not reflected.
        routeDistance?.let { max(it, 0L) } ?: path.fold(0) { acc, path ->
            acc + path.distance.toInt()
        }.toLong()
    }
    var operator: Operator? = null
    var polyline: List<LatLng> = listOf()
    var path: List<PathUiModel> = listOf()
    var nextChange: Node? = null
    var tripOverheadTime: TripOverheadTime? = null
    var vehicle: CarSharingVehicle? = null
    var trafficInfos: List<TrafficInfoUiModel> = listOf()
    var detailActionModels: Set<DetailActionModel> = setOf()
}
