/*
 * Epoxy row that shows a ticket's validity on a background chosen by whether the status name is
 * booked. Every non-null ticket gets a start line, and time-based products also get a labelled end
 * line. Both lines come from ValidityFormatter, with the ticket's validity passed along, and
 * booked rows forward clicks to TicketViewModel.
 */
package app.tickets

import app.offer.holder.ItemViewHolder
import app.ui.binding2.ValidityTicketBinding
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.ticketing.ValidityFormatter
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ValidityTicketModel : EpoxyModelWithHolder<ItemViewHolder>() {
    lateinit var binding: ValidityTicketBinding
    @EpoxyAttribute var ticket: Ticket? = null
    @EpoxyAttribute lateinit var ticketViewModel: TicketViewModel

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ValidityTicketBinding.bind(holder.itemView)
        // A null ticket skips every update, leaving the texts and visibility from any earlier
        // bind.
        ticket?.let {
            val booked: Boolean = it.ticketStatus.name == "booked"
            val backgroundColor = if (booked) R.color.beamColorD else R.color.beamColorB
            binding.background.setBackgroundColor(binding.root.context.getColor(backgroundColor))

            val context = binding.root.context
            binding.validity.text = ValidityFormatter.formatTicketValidity(context, it.validFrom, it.validity)

            // Both branches set visibility explicitly, since a recycled view may carry the state
            // of a previously bound ticket.
            if (it.productType == Ticket.ProductType.TIME_BASED) {
                binding.timeToValue.text = ValidityFormatter.formatTicketValidity(context, it.validTo, it.validity)
                binding.timeToLabel.setVisible()
                binding.timeToValue.setVisible()
            } else {
                binding.timeToLabel.setGone()
                binding.timeToValue.setGone()
            }

            if (booked) {
                binding.root.setOnClickListener { _ ->
                    ticketViewModel.onActiveTicketClicked(activeTicket = it)
                }
            } else {
                // Removing the listener keeps a recycled row from still opening an earlier booked
                // ticket.
                binding.root.setOnClickListener(null)
            }
        }
    }

    override fun getDefaultLayout(): Int = R.layout.beam_layout_lower_z
}
