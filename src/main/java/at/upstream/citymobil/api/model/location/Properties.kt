/*
 * Holds the fields of a location feature as read from JSON, nearly all nullable, with infos,
 * partners and stationAttributes defaulting to empty or fresh values instead of null. The address
 * functions build on each other: toShortAddressString joins street and houseNumber, toCityString
 * joins zip and city, each with a space, and toFullAddressString joins those two results with a
 * comma and space. Each step drops null and blank parts, so street "Main", houseNumber "  ", zip
 * null and city "Linz" give "Main, Linz", and all four missing give an empty string.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

/**
 * The properties of a location feature; the keys are those of PropertiesJsonAdapter, in its
 * constructor order. description and distance are set after construction.
 */
@JsonClass(generateAdapter = true)
data class Properties(
    val id: Long? = null,
    val municipalityId: Long? = null,
    val parentLocationId: Long? = null,
    val locationGroupId: Long? = null,
    val partner: String? = null,
    val title: String? = null,
    val externalId: String? = null,
    val country: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val street: String? = null,
    val houseNumber: String? = null,
    val municipality: String? = null,
    val teaser: String? = null,
    val taxiVerified: Boolean? = null,
    val locationGroupType: LocationGroupType? = null,
    val time: Int? = null,
    val offerIds: List<String>? = null,
    val ticketIds: List<Long>? = null,
    val lines: List<Line>? = null,
    val teaserLines: List<Line>? = null,
    val vehicles: Map<String, CarSharingVehicle>? = null,
    val locationGroupSecondaryId: Long? = null,
    val icon: Int? = null,
    val children: Details? = null,
    val locationAttributes: LocationAttributes? = null,
    val details: List<RealtimeDetail>? = null,
    val infos: List<Block> = emptyList(),
    val partners: List<String> = emptyList(),
    val modality: Modality? = null,
    val stationAttributes: StationAttributes = StationAttributes()
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy of the data class ignore it; a
     * copy starts with null here.
     */
    var description: String? = null

    /**
     * Like description: not compared, and reset to null by copy.
     */
    var distance: Int? = null

    /**
     * @return something like "Hauptstraße 1"
     */
    fun toShortAddressString(): String = listOfNotNull(street, houseNumber)
        .filter { it.isNotBlank() }
        .joinToString(" ")

    /**
     * @return something like "4020 Linz"
     */
    fun toCityString(): String = listOfNotNull(zip, city)
        .filter { it.isNotBlank() }
        .joinToString(" ")

    /**
     * @return something like "Hauptstraße 1, 4020 Linz"
     */
    fun toFullAddressString(): String = listOf(toShortAddressString(), toCityString())
        .filter { it.isNotBlank() }
        .joinToString(", ")
}
