/*
 * Carries an optional single ticket and a ticket list that defaults to empty.
 */
package at.upstream.citymobil.api.model.tickets.response

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketResponse(
    val ticket: Ticket? = null,
    val tickets: List<Ticket> = emptyList()
)
