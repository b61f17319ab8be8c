/*
 * Holds a rendered ticket's content as a single required string.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderedTicketResponseTicket(
        val data: String
)
