/*
 * Holds a latitude/longitude pair of doubles, which prints as "lat,lng", for example "48.2,16.37".
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Position(val lat: Double, val lng: Double) {
    override fun toString() = "$lat,$lng"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false

        // compareTo treats NaN as equal to NaN and keeps 0.0 apart from -0.0, which matches
        // Double.hashCode below.
        if (lat.compareTo(other.lat) != 0) return false
        if (lng.compareTo(other.lng) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lng.hashCode()
        return result
    }

    companion object
}
