/*
 * Holds one partner as read from JSON; every field but active and services may be null, and those
 * two default to false and an empty list.
 */
package at.upstream.citymobil.api.model.partner

import at.upstream.citymobil.api.model.tickets.Service
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Partner(
    val id: Long?,
    val active: Boolean = false,
    val code: String?,
    val description: String?,
    val name: String?,
    val termsUrl: String?,
    val services: List<Service> = emptyList()
)
