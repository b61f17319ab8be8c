/*
 * Holds a ticket partner read from JSON. Only id is required; every other field is optional.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Partner(
    val id: Long,
    val active: Boolean? = false,
    val code: String? = null,
    val description: String? = null,
    val name: String? = null,
    val termsUrl: String? = null
)
