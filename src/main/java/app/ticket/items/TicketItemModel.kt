/*
 * Epoxy model for a ticket row in the ticket_item layout. It shows the title, an accessibility
 * description built by OfferDescriber and a fixed ticket icon. Tapping the row passes the ticket
 * to ticketViewModel.onHistoryTicketClicked.
 */
package app.ticket.items

import android.view.View
import androidx.core.content.ContextCompat
import app.offer.holder.ItemViewHolder
import app.ticketing2.OfferDescriber
import app.ui.binding2.TicketItemBinding
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TicketItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * DoNotHash leaves both attributes out of Epoxy's equals and hashCode, so a change to them
     * alone does not mark the model as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) lateinit var ticketViewModel: TicketViewModel
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var ticket: Ticket? = null

    private lateinit var binding: TicketItemBinding

    override fun getDefaultLayout(): Int {
        return R.layout.ticket_item
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = TicketItemBinding.bind(holder.itemView)
        // With no ticket, bind stops after binding and leaves the views untouched.
        val ticket = ticket ?: return

        binding.run {
            title.text = ticket.title
            title.contentDescription = OfferDescriber.describe(ticket, root.context)
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ticket_icon))

            // The listener captures the non-null local ticket, not the mutable property.
            root.setOnClickListener {
                ticketViewModel.onHistoryTicketClicked(ticket)
            }
        }
    }
}
