/*
 * Serializable data model for a vehicle type with a name, a description, display flags and an
 * optional modality; every property has a default, so it can be built with no arguments.
 */
package at.upstream.citymobil.api.model.user.model.vehicle

import at.upstream.citymobil.api.model.location.Modality
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class VehicleType(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val isElectro: Boolean = false,
    val isBatteryConsumptionDisplayed: Boolean = false,
    val isFuelConsumptionDisplayed: Boolean = false,
    val isTollStickerDisplayed: Boolean = false,
    val isCarbonFootprintDisplayed: Boolean = false,
    val eCarProfileDisplayed: Boolean = false,
    val modality: Modality? = null,
) : Serializable {
    /**
     * Returns the eCarProfileDisplayed property unchanged.
     */
    fun iseCarProfileDisplayed(): Boolean {
        return eCarProfileDisplayed
    }
}
