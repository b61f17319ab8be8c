/*
 * Models the information blocks of a location as a sealed hierarchy whose three subclasses, Text,
 * Link and Partner, each pass a fixed type string from the companion constants, plus their own
 * pictogram, to the base constructor. The subclasses are marked for generated Moshi adapters. The
 * base class and the Pictogram enum are marked with generateAdapter = false.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
sealed class Block private constructor(val type: String, open val pictogram: Pictogram) {

    @JsonClass(generateAdapter = true)
    data class Text(
        override val pictogram: Pictogram,
        val title: String?,
        val description: String?
    ) : Block(TYPE_TEXT, pictogram)


    @JsonClass(generateAdapter = true)
    data class Link(
        override val pictogram: Pictogram,
        val label: String?,
        val url: String
    ) : Block(TYPE_LINK, pictogram)

    @JsonClass(generateAdapter = true)
    data class Partner(
        override val pictogram: Pictogram,
        val text: String
    ) : Block(TYPE_PARTNER, pictogram)

    @JsonClass(generateAdapter = false)
    enum class  Pictogram {
        @Json(name = "info")
        Info,
        @Json(name = "price")
        Price,
        @Json(name = "transmissionType")
        TransmissionType,
        @Json(name = "phone")
        Phone,
        @Json(name = "email")
        Email,
        @Json(name = "link")
        Link,
        @Json(name = "openingHours")
        OpeningHours,
        @Json(name = "address")
        Address,
        @Json(name = "seatCount")
        SeatCount,
        @Json(name = "engineType")
        EngineType,
        @Json(name = "engineTypeElectric")
        EngineTypeElectric,
        @Json(name = "fuelLevel")
        FuelLevel,
        @Json(name = "chargingLevel")
        ChargingLevel;
    }

    /**
     * These are the type values that the subclasses hand to the base constructor.
     */
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_LINK = "link"
        const val TYPE_PARTNER = "partner"
    }
}
