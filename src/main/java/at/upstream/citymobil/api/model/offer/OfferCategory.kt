/*
 * Serializable JSON model of a named category whose priority defaults to Long.MAX_VALUE.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferCategory(
    val id: String,
    val name: String,
    val priority: Long = Long.MAX_VALUE
) : Serializable
