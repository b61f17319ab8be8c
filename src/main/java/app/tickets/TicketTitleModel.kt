/*
 * Epoxy row for a ticket's title. The background color depends on the status, the title text gets
 * an accessibility description built by OfferDescriber, and an arrow appears only for booked
 * tickets. Booked rows become clickable and report the ticket to TicketViewModel, while other rows
 * have their click listener removed.
 */
package app.tickets

import app.offer.holder.ItemViewHolder
import app.ui.binding2.TicketTitleBinding
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ticketing2.OfferDescriber

abstract class TicketTitleModel : EpoxyModelWithHolder<ItemViewHolder>() {
    lateinit var binding: TicketTitleBinding
    @EpoxyAttribute var ticket: Ticket? = null
    @EpoxyAttribute lateinit var ticketViewModel: TicketViewModel

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TicketTitleBinding.bind(holder.itemView)
        ticket?.let {
            val booked: Boolean = it.ticketStatus.name == "booked"
            val backgroundColor = if (booked) R.color.beamColorD else R.color.beamColorB
            binding.background.setBackgroundColor(binding.root.context.getColor(backgroundColor))

            binding.title.text = it.title
            // Screen readers announce this description instead of the plain title text.
            binding.title.contentDescription = OfferDescriber.describe(it, binding.root.context)

            binding.arrow.setVisibleOrInvisible(booked)

            if (booked) {
                binding.root.setOnClickListener { _ ->
                    ticketViewModel.onActiveTicketClicked(activeTicket = it)
                }
            } else {
                // The listener must be cleared because Epoxy reuses views, and a stale listener
                // would open the previously bound ticket.
                binding.root.setOnClickListener(null)
            }
        }
    }

    override fun getDefaultLayout(): Int = R.layout.beam_layout_a
}
