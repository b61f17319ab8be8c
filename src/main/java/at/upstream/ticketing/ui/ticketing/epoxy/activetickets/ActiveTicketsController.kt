/*
 * Renders grouped active tickets as an Epoxy list, or a single empty-state row when no group holds
 * a ticket. Callers push a status-to-tickets map and a login flag through setActiveTickets, which
 * stores both and schedules a build. buildModels then reads those two fields. Each non-empty group
 * yields a header followed by four rows per ticket. Every build, empty or not, ends by reporting
 * the Active tab to the shared TicketViewModel.
 */
package at.upstream.ticketing.ui.ticketing.epoxy.activetickets

import android.content.Context
import emptystate.EmptyModel
import tickets.ActiveTicketDividerModel
import tickets.ActiveTicketGroupModel
import tickets.ActiveTicketPriceModel
import tickets.ActiveTicketTimeModel
import tickets.ActiveTicketTitleModel
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyController

class ActiveTicketsController(
    private val ticketViewModel: TicketViewModel,
    private val context: Context
) : EpoxyController() {

    /**
     * Groups are emitted in this map's own iteration order, so the caller's map type decides the
     * on-screen order of statuses.
     */
    private var mActiveTicketGroups: Map<TicketStatus2, List<Ticket>> = emptyMap()
    private var mLoggedIn: Boolean = false

    /**
     * Every call triggers a rebuild, even when the map and flag are unchanged.
     */
    fun setActiveTickets(activeTicketGroups: Map<TicketStatus2, List<Ticket>>, loggedIn: Boolean) {
        mActiveTicketGroups = activeTicketGroups
        mLoggedIn = loggedIn
        requestModelBuild()
    }

    override fun buildModels() {
        // `all` is also true for an empty map, so no groups and only-empty groups both show the
        // empty state. The login flag then picks which message appears.
        val allGroupsEmpty = mActiveTicketGroups.all { it.value.isEmpty() }
        if (allGroupsEmpty) {
            EmptyModel()
                .id("empty")
                .emptyText(
                    context.getString(
                        if (mLoggedIn) R.string.active_tickets_empty else R.string.active_tickets_empty_logged_out
                    )
                )
                .imageId(R.drawable.ic_tickets_empty)
                .addTo(this)
        } else {
            for (activeTicketGroup in mActiveTicketGroups) {
                // Empty groups are skipped, so their status header never appears. For {A: [], B:
                // [t1]} only B's header and t1's rows are built.
                if (activeTicketGroup.value.isEmpty()) {
                    continue
                }
                ActiveTicketGroupModel()
                    .id("group_${activeTicketGroup.key}")
                    .setStatus(activeTicketGroup.key)
                    .addTo(this)

                // Each ticket adds title, time, price and divider rows in that order. Their ids
                // differ by prefix or suffix on the ticket id, so the four stay distinct from each
                // other.
                for (ticket in activeTicketGroup.value) {
                    ActiveTicketTitleModel()
                        .id("title_${ticket.id}")
                        .setTicketViewModel(ticketViewModel)
                        .setTicket(ticket)
                        .addTo(this)
                    ActiveTicketTimeModel()
                        .id("${ticket.id}-time")
                        .setTicketViewModel(ticketViewModel)
                        .setTicket(ticket)
                        .addTo(this)
                    ActiveTicketPriceModel()
                        .id("${ticket.id}-price")
                        .setTicketViewModel(ticketViewModel)
                        .setTicket(ticket)
                        .addTo(this)
                    ActiveTicketDividerModel()
                        .id("divider-${ticket.id}")
                        .setTicket(ticket)
                        .addTo(this)
                }
            }
        }
        // Runs after the model list is built on both branches, so the view model hears about the
        // Active tab on every rebuild.
        ticketViewModel.getTabEvents().accept(TicketViewModel.Tab.Active)
    }
}
