/*
 * Describes the properties of a node: an identifier, optional text and type fields, a vehicle map
 * and lists that default to empty, so the lists are never null.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributes
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID

/**
 * When no UUID is supplied, each construction draws a new random one, so equal inputs yield
 * objects that differ under data-class equality.
 */
@JsonClass(generateAdapter = true)
data class NodeProperties(
    @Json(name = "UUID")
    val uuid: String = UUID.randomUUID().toString(),
    val title: String? = null,
    val externalId: String? = null,
    val teaser: String? = null,
    val locationGroupType: LocationGroupType? = null,
    val dynamicInformation: List<DynamicInformation> = emptyList(),
    val vehicles: Map<String, CarSharingVehicle>? = null,
    val trafficInfoIds: List<Long> = emptyList(),
    val locationAttributes: LocationAttributes? = null,
    val attributes: List<Attribute> = emptyList()
) : Serializable
