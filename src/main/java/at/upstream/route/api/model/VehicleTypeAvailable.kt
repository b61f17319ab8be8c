/*
 * Counts available vehicles of one type; outOf defaults to null when absent.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleTypeAvailable(
    val vehicleType: VehicleType,
    val count: Int,
    val outOf: Int? = null
)
