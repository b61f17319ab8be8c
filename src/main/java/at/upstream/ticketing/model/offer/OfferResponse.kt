/*
 * Holds the offers, categories and server time of an offer response; every field defaults to null,
 * so any of them may be absent.
 */
package at.upstream.ticketing.model.offer

import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.api.model.offer.OfferCategory
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class OfferResponse(
    val offers: List<Offer>? = null,
    val categories: List<OfferCategory>? = null,
    val serverTime: Date? = null
)
