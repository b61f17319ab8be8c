/*
 * Serializable JSON model holding an optional id and a list of offers that is empty by default.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferGroup(
    val id: String? = null,
    val offers: List<Offer> = emptyList()
) : Serializable
