package app.ticketing2

import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.api.model.offer.OfferCategory
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.ticketing.model.offer.OfferResponse
import at.upstream.ticketing.ui.ticketing.epoxy.activetickets.TicketStatus2
import org.threeten.bp.OffsetDateTime

/**
 * The shop's offers under each category they name, categories by priority; empty ones are left
 * out (what OfferController.setOffers takes).
 */
fun OfferResponse.groupByCategory(): List<Pair<OfferCategory, List<Offer>>> {
    val offers = offers.orEmpty()
    return categories.orEmpty()
        .sortedBy { it.priority }
        .map { category -> category to offers.filter { category.id in it.categories }.sortedBy { it.priority } }
        .filter { it.second.isNotEmpty() }
}

/**
 * Tickets awaiting payment, those valid at [now] and those valid later, each ticket once (by id),
 * every group present (what ActiveTicketsController.setActiveTickets takes).
 */
fun List<Ticket>.groupByState(now: OffsetDateTime): Map<TicketStatus2, List<Ticket>> {
    val byState = distinctBy { it.id }.groupBy { ticket ->
        when {
            ticket.ticketStatus.name == "payment_pending" -> TicketStatus2.PAYMENT_PENDING
            ticket.validFrom.isAfter(now) -> TicketStatus2.FUTURE
            else -> TicketStatus2.ACTIVE
        }
    }
    return TicketStatus2.getAll().associateWith { byState[it].orEmpty() }
}
