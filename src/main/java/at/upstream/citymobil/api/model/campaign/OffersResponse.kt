/*
 * Wraps the offer groups list read from an offers response.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OffersResponse (
    val groupedOffers: List<OfferGroup>
)
