package mapper

import android.location.Location
import location.GeoPoint

/** Turns a platform location fix into the position the location repository reports. */
object LocationMapper {

    fun toGeoPoint(location: Location): GeoPoint = GeoPoint(location.latitude, location.longitude)
}
