/*
 * Holds one car-sharing vehicle read from JSON; every property is nullable and defaults to null,
 * so any of them may be absent.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarSharingVehicle(
    val externalId: String? = null,
    val model: String? = null,
    val numberPlate: String? = null,
    val interior: String? = null,
    val fuelState: String? = null,
    val seatCount: Int? = null,
    val transmissionType: String? = null,
    val fuelType: String? = null,
    val vehicleType: String? = null
)
