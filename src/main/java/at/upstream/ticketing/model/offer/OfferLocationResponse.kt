/*
 * Wraps the offer location list that JSON carries under the capitalised OfferLocations key.
 */
package at.upstream.ticketing.model.offer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferLocationResponse(
    @Json(name = "OfferLocations")
    val locations: List<OfferLocation>? = null
)
