/*
 * Holds ticket request filters; each property has a default that applies when it is omitted.
 */
package at.upstream.citymobil.api.model.tickets.request

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TicketRequest(
    val fromDate: Date? = null,
    val toDate: Date? = null,
    val ticketOnly: Boolean = false,
    val hideFailedCancelled: Boolean = true
)
