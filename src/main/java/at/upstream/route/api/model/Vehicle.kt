/*
 * Holds one vehicle record decoded from JSON. It has five required fields (provider, id, name,
 * position, type) and eight nullable ones, plus three nested enums whose constants map to
 * lowercase or hyphenated JSON strings.
 */
package at.upstream.route.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vehicle(
    val provider: String,
    val id: String,
    val name: String,
    val position: Position,
    val type: String,
    val propulsionType: PropulsionType?,
    val distance: Int?,
    val plate: String?,
    val fillLevel: Float?,
    val fuelType: FuelType?,
    val vin: String?,
    val transmissionType: TransmissionType?,
    val seats: Int?
) {
    @JsonClass(generateAdapter = false)
    enum class PropulsionType {
        @Json(name = "human") Human,
        @Json(name = "electric-assist") ElectricAssist,
        @Json(name = "electric") Electric,
        @Json(name = "combustion") Combustion
    }

    @JsonClass(generateAdapter = false)
    enum class FuelType {
        @Json(name = "gasoline-91") GasolineMinus91,
        @Json(name = "gasoline-95") GasolineMinus95,
        @Json(name = "electric") Electric,
        @Json(name = "diesel") Diesel
    }

    @JsonClass(generateAdapter = false)
    enum class TransmissionType {
        @Json(name = "automatic") Automatic,
        @Json(name = "manual") Manual,
        @Json(name = "automated-manual") AutomatedMinusManual,
        @Json(name = "continuously-variable") ContinuouslyMinusVariable
    }
}
