/*
 * Holds a ticket service whose id and partner both have defaults when absent.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Service(
    val id: Long = 0L,
    val partner: Partner? = null
)
