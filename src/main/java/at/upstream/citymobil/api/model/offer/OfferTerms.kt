/*
 * Serializable JSON model holding two nullable terms URL strings without default values.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferTerms(
    val termsUrlDE: String?,
    val termsUrlEN: String?
) : Serializable
