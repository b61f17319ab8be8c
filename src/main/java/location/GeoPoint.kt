package location

/**
 * A position in degrees, as the location repository reports it.
 */
data class GeoPoint(val latitude: Double, val longitude: Double) {
    fun lat(): Double = latitude

    fun lng(): Double = longitude
}
