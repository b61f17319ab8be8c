/*
 * Renders the user's past tickets as an Epoxy list, or a single empty-state row when there are
 * none. setOldTickets stores the tickets and the login flag and schedules a build. buildModels
 * reads both fields: the flag only chooses the empty message, and each ticket becomes four
 * consecutive rows. Each build then reports the History tab to the shared TicketViewModel.
 */
package at.upstream.ticketing.ui.ticketing.epoxy.tickethistory

import android.content.Context
import emptystate.EmptyModel
import app.ticket.items.TicketHistoryEndModel
import app.ticket.items.TicketHistoryTicketPriceModel
import app.ticket.items.TicketHistoryTicketTimeModel
import app.ticket.items.TicketHistoryTicketTitleModel
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyController

class TicketHistoryController(
    private val ticketViewModel: TicketViewModel,
    private val context: Context
) : EpoxyController() {

    /**
     * Rows follow this list's order exactly; nothing here sorts or filters it.
     */
    private var mOldTickets: List<Ticket> = emptyList()
    private var mLoggedIn: Boolean = false

    /**
     * Unlike the offer list, there is no equality check, so every call schedules a rebuild.
     */
    fun setOldTickets(oldTickets: List<Ticket>, loggedIn: Boolean) {
        mOldTickets = oldTickets
        mLoggedIn = loggedIn
        requestModelBuild()
    }

    override fun buildModels() {
        // Logged-in and logged-out users get different empty messages but the same image.
        if (mOldTickets.isEmpty()) {
            EmptyModel()
                .id("empty")
                .emptyText(
                    context.getString(
                        if (mLoggedIn) R.string.ticket_history_empty else R.string.ticket_history_empty_logged_out
                    )
                )
                .imageId(R.drawable.ic_tickets_empty)
                .addTo(this)
        } else {
            // Title, time and price rows are ids "<id>-title", "-time" and "-price". So ticket 42
            // yields 42-title, 42-time, 42-price and divider-42.
            for (oldTicket in mOldTickets) {
                TicketHistoryTicketTitleModel()
                    .id("${oldTicket.id}-title")
                    .setTicketViewModel2(ticketViewModel)
                    .setOldTicket(oldTicket)
                    .addTo(this)
                TicketHistoryTicketTimeModel()
                    .id("${oldTicket.id}-time")
                    .setTicketViewModel2(ticketViewModel)
                    .setOldTicket(oldTicket)
                    .addTo(this)
                TicketHistoryTicketPriceModel()
                    .id("${oldTicket.id}-price")
                    .setTicketViewModel2(ticketViewModel)
                    .setOldTicket(oldTicket)
                    .addTo(this)
                // Closes each ticket's block. Unlike the other three rows, it receives neither the
                // view model nor the ticket.
                TicketHistoryEndModel()
                    .id("divider-${oldTicket.id}")
                    .addTo(this)
            }
        }
        // Runs on both branches, after the models are added.
        ticketViewModel.getTabEvents().accept(TicketViewModel.Tab.History)
    }
}
