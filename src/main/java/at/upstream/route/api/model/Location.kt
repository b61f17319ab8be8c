/*
 * Models places as a sealed hierarchy. Each subclass carries an id, a position and a name, plus
 * fields for its own kind. getDisplayName turns any of them into a label for display.
 */
package at.upstream.route.api.model

import android.content.Context
import at.upstream.linzmobil.R
import com.squareup.moshi.JsonClass

/**
 * The type string each subclass hands up is only a constructor parameter and is not stored as a
 * property, so an instance does not keep it.
 */
@JsonClass(generateAdapter = false)
sealed class Location(
    type: String,
    open val id: String?,
    open val position: Position,
    open val name: String?,
) {
    companion object {}

    /**
     * Address, BicycleStation, PointOfInterest and PublicTransportStation narrow id and name to
     * non-null; only SimpleLocation keeps them nullable.
     */
    @JsonClass(generateAdapter = true)
    data class Address(
        override val id: String,
        override val position: Position,
        override val name: String,
        val provider: String,
        val municipality: String,
        val distance: Int? = null,
        val zip: String?  = null,
        val street: String? = null,
        val houseNumber: String?  = null
    ): Location(type = "address", id = id, position = position, name = name)

    @JsonClass(generateAdapter = true)
    data class BicycleStation(
        override val id: String,
        override val position: Position,
        override val name: String,
        val provider: String,
        val municipality: String,
        val distance: Int? = null,
        val vehicleTypes: List<VehicleType>,
        val vehicleTypesAvailable: List<VehicleTypeAvailable> = emptyList(),
    ): Location(type = "bicycle-station", id = id, position = position, name = name)

    @JsonClass(generateAdapter = true)
    data class PointOfInterest(
        override val id: String,
        override val position: Position,
        override val name: String,
        val provider: String,
        val municipality: String,
        val distance: Int? = null,
    ): Location(type = "point-of-interest", id = id, position = position, name = name)

    @JsonClass(generateAdapter = true)
    data class PublicTransportStation(
        override val id: String,
        override val position: Position,
        override val name: String,
        val provider: String,
        val municipality: String,
        val distance: Int? = null,
        val lines: List<PublicTransportLine>,
    ): Location(type = "public-transport-station", id = id, position = position, name = name)

    @JsonClass(generateAdapter = true)
    data class SimpleLocation(
        override val id: String?,
        override val position: Position,
        override val name: String?,
        @Transient
        val isCurrentLocation: Boolean = false,
    ): Location(type = "simple-location", id = id, position = position, name = name)

    /**
     * The current-location flag outranks the name. SimpleLocation(name = "Home", isCurrentLocation
     * = true) yields the localized current-location string, not "Home". A null name on any other
     * location yields "".
     */
    fun getDisplayName(context: Context): String =
        if (this is SimpleLocation && this.isCurrentLocation)
            context.getString(R.string.route_location_current)
        else name ?: ""
}
