/*
 * Epoxy model for a ticket's validity in the ticket_validity layout. Both dates go through
 * ValidityFormatter together with the ticket's validity value. The start date is filled on every
 * bind that has a ticket, while the end row's text and visibility depend on the product type.
 */
package app.ticket.items

import app.offer.holder.ItemViewHolder
import app.ui.binding2.TicketValidityBinding
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.ticketing.ValidityFormatter
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Show validTo only when the product is a time-based ticket.
 */
abstract class TicketValidityModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * DoNotHash keeps both attributes out of Epoxy's model equality, so swapping them alone does
     * not trigger a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) lateinit var ticketViewModel: TicketViewModel
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var ticket: Ticket? = null

    private lateinit var binding: TicketValidityBinding

    override fun getDefaultLayout(): Int {
        return R.layout.ticket_validity
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TicketValidityBinding.bind(holder.itemView)
        // With no ticket, bind returns after binding and leaves the views as they were.
        val ticket = ticket ?: return

        binding.run {
            validFrom.text = ValidityFormatter.formatTicketValidity(root.context, ticket.validFrom, ticket.validity)

            // Both branches set the visibility of both end views, so a recycled holder does not
            // keep a previous ticket's state.
            if (ticket.productType == Ticket.ProductType.TIME_BASED) {
                tvTicketTimeToValue.text = ValidityFormatter.formatTicketValidity(root.context, ticket.validTo, ticket.validity)

                tvTicketTimeToLabel.setVisible()
                tvTicketTimeToValue.setVisible()
            } else {
                tvTicketTimeToLabel.setGone()
                tvTicketTimeToValue.setGone()
            }
        }
    }
}
