/*
 * Bundles locations, offers and location groups, with missing collections defaulting to empty and
 * locations possibly null.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.offer.Offer
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationResponse(
    val locations: Locations? = null,
    val offers: List<Offer> = emptyList(),
    val locationGroups: Set<LocationGroup> = emptySet()
)
