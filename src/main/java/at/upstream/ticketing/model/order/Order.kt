/*
 * Holds an order's tickets list, which is null when JSON omits it.
 */
package at.upstream.ticketing.model.order

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Order(val tickets: List<Ticket>?)
