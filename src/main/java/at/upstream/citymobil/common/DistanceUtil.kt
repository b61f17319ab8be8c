/*
 * Wraps distances in metres in DistanceResult, either from a whole number or measured between two
 * LatLng points with Android's Location.distanceBetween.
 */
package at.upstream.citymobil.common

import android.location.Location
import at.upstream.citymobil.model.ui.DistanceResult
import com.google.android.gms.maps.model.LatLng

object DistanceUtil {

    fun ofMeters(meters: Long): DistanceResult {
        return DistanceResult(meters.toDouble())
    }

    fun measureDistance(from: LatLng, to: LatLng) = DistanceResult(distanceMeters(from, to))

    fun emptyDistance() = DistanceResult.createEmpty()

    fun distanceMeters(from: LatLng, to: LatLng): Double {
        val distance = FloatArray(3)
        Location.distanceBetween(
            from.latitude,
            from.longitude,
            to.latitude,
            to.longitude,
            distance
        )
        // Slot 0 holds the distance in metres; the bearings written to slots 1 and 2 are not used.
        return distance[0].toDouble()
    }
}
