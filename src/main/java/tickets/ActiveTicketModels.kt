/*
 * Five Epoxy model subclasses for the active tickets list. Each one overrides createNewHolder to
 * return a plain ItemViewHolder and overrides id to return its own type. Their setters assign a
 * field of the base class and return this through apply, so the controller can chain calls.
 * @JvmName exposes the ticket and view model setters to Java under the short names ticket and
 * ticketViewModel.
 */
package tickets

import android.view.ViewParent
import app.offer.holder.ItemViewHolder
import app.tickets.PriceTicketModel
import app.tickets.TicketFilterModel
import app.tickets.TicketModel
import app.tickets.TicketTitleModel
import app.tickets.ValidityTicketModel
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import at.upstream.ticketing.ui.ticketing.epoxy.activetickets.TicketStatus2

/*
 * The rows of the active tickets list (ActiveTicketsController): each one the Epoxy model of its
 * base in app.tickets, with the chained setters that the controller calls.
 */

class ActiveTicketTitleModel : TicketTitleModel() {
    override fun createNewHolder(parent: ViewParent): ItemViewHolder = ItemViewHolder()

    /**
     * apply runs super.id and returns this, so the chain keeps this class's type instead of the
     * base model's type.
     */
    override fun id(key: CharSequence?): ActiveTicketTitleModel = apply { super.id(key) }

    @JvmName("ticket")
    fun setTicket(ticket: Ticket?): ActiveTicketTitleModel = apply { this.ticket = ticket }

    @JvmName("ticketViewModel")
    fun setTicketViewModel(ticketViewModel: TicketViewModel): ActiveTicketTitleModel = apply { this.ticketViewModel = ticketViewModel }
}

/**
 * Same pattern as the title row, built on the validity base.
 */
class ActiveTicketTimeModel : ValidityTicketModel() {
    override fun createNewHolder(parent: ViewParent): ItemViewHolder = ItemViewHolder()

    override fun id(key: CharSequence?): ActiveTicketTimeModel = apply { super.id(key) }

    @JvmName("ticket")
    fun setTicket(ticket: Ticket?): ActiveTicketTimeModel = apply { this.ticket = ticket }

    @JvmName("ticketViewModel")
    fun setTicketViewModel(ticketViewModel: TicketViewModel): ActiveTicketTimeModel = apply { this.ticketViewModel = ticketViewModel }
}

class ActiveTicketPriceModel : PriceTicketModel() {
    override fun createNewHolder(parent: ViewParent): ItemViewHolder = ItemViewHolder()

    override fun id(key: CharSequence?): ActiveTicketPriceModel = apply { super.id(key) }

    @JvmName("ticket")
    fun setTicket(ticket: Ticket?): ActiveTicketPriceModel = apply { this.ticket = ticket }

    @JvmName("ticketViewModel")
    fun setTicketViewModel(ticketViewModel: TicketViewModel): ActiveTicketPriceModel = apply { this.ticketViewModel = ticketViewModel }
}

/**
 * This row can take only a ticket and has no view model setter.
 */
class ActiveTicketDividerModel : TicketModel() {
    override fun createNewHolder(parent: ViewParent): ItemViewHolder = ItemViewHolder()

    override fun id(key: CharSequence?): ActiveTicketDividerModel = apply { super.id(key) }

    @JvmName("ticket")
    fun setTicket(ticket: Ticket?): ActiveTicketDividerModel = apply { this.ticket = ticket }
}

class ActiveTicketGroupModel : TicketFilterModel() {
    override fun createNewHolder(parent: ViewParent): ItemViewHolder = ItemViewHolder()

    override fun id(key: CharSequence?): ActiveTicketGroupModel = apply { super.id(key) }

    fun setStatus(status: TicketStatus2): ActiveTicketGroupModel = apply { filter = status }
}
