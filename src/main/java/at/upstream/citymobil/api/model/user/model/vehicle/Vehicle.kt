package at.upstream.citymobil.api.model.user.model.vehicle

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A vehicle of a tenant user; the keys are those of VehicleJsonAdapter, in its constructor order.
 */
@JsonClass(generateAdapter = true)
data class Vehicle(
    val id: Int? = null,
    val name: String? = null,
    val isTollSticker: Boolean = false,
    val carbonFootprint: Double? = null,
    val batteryCapacity: Double? = null,
    val avgFuelConsumption: Double? = null,
    val avgBatteryConsumption: Double? = null,
    val fuelCapacity: Double? = null,
    val plateNumber: String? = null,
    val vehicleType: VehicleType? = null,
    val plugType: PlugType? = null
) : Serializable
