/*
 * Epoxy row that only paints its background from the ticket's status, using one color when the
 * status name is booked and another otherwise. With a null ticket, the background keeps whatever
 * color the reused view last had.
 */
package app.tickets

import app.offer.holder.ItemViewHolder
import app.ui.binding2.TicketBinding
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TicketModel : EpoxyModelWithHolder<ItemViewHolder>() {
    lateinit var binding: TicketBinding
    @EpoxyAttribute var ticket: Ticket? = null

    override fun getDefaultLayout(): Int = R.layout.beam_layout_lower_x

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        // The binding is reassigned on every bind so that it matches the current holder's view.
        binding = TicketBinding.bind(holder.itemView)
        ticket?.let {
            val backgroundColor = if (it.ticketStatus.name == "booked") R.color.beamColorD else R.color.beamColorB
            binding.background.setBackgroundColor(binding.root.context.getColor(backgroundColor))
        }
    }
}
