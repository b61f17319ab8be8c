package at.upstream.ticketing.model.offer

import com.squareup.moshi.JsonClass

/**
 * Class for offer location
 *
 * @param id - code of location
 * @param name - optional name param
 */
@JsonClass(generateAdapter = true)
data class OfferLocation(
    val id: String,
    val name: String? = null
)
