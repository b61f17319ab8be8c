package at.upstream.ticketing.model.offer

import com.squareup.moshi.JsonClass

/**
 * Asks for the offers of one provider, as OfferRequestJsonAdapter writes it.
 */
@JsonClass(generateAdapter = true)
data class OfferRequest(
    val providerId: String
)
