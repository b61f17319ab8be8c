/*
 * Wraps the one required rendered ticket, which has no default.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenderedTicketResponse(
    val ticket: RenderedTicketResponseTicket
)
