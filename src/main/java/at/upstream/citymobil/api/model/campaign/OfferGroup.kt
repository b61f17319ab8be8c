package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

/**
 * A generic grouping of [Offer] offers.
 */
@JsonClass(generateAdapter = true)
data class OfferGroup(
    val title: String,
    val offers: List<Offer>
)
