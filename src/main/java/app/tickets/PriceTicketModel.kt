/*
 * Epoxy row that shows a ticket's price and VAT on a background chosen by its status, and forwards
 * clicks on booked tickets to the shared TicketViewModel. Each bind rebuilds the view binding from
 * the holder's view. When the ticket is null, the view's content is not changed.
 */
package app.tickets

import app.offer.holder.ItemViewHolder
import app.ui.binding2.PriceTicketBinding
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.CurrencyUtil
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class PriceTicketModel : EpoxyModelWithHolder<ItemViewHolder>() {
    lateinit var binding: PriceTicketBinding
    @EpoxyAttribute var ticket: Ticket? = null
    @EpoxyAttribute lateinit var ticketViewModel: TicketViewModel

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = PriceTicketBinding.bind(holder.itemView)
        ticket?.let {
            // Status is matched by its name string, so only a status named exactly booked counts
            // as booked.
            val booked: Boolean = it.ticketStatus.name == "booked"
            val backgroundColor = if (booked) R.color.beamColorD else R.color.beamColorB
            binding.background.setBackgroundColor(binding.root.context.getColor(backgroundColor))

            // A missing price shows an empty text rather than a formatted zero.
            binding.price.text = it.price?.toDouble()?.let(CurrencyUtil::formatAmount) ?: ""

            val vat = it.vat ?: 0.0
            // Whole-number VAT values use the integer format string
            val vatText: String = if (vat.compareTo(vat.toInt()) == 0) {
                binding.root.context.getString(R.string.vat_integer, vat.toInt())
            } else {
                binding.root.context.getString(R.string.vat_float, vat)
            }
            binding.vat.text = vatText

            if (booked) {
                binding.root.setOnClickListener { _ ->
                    ticketViewModel.onActiveTicketClicked(activeTicket = it)
                }
            } else {
                // The listener is cleared because a recycled view may still hold one from an
                // earlier booked ticket.
                binding.root.setOnClickListener(null)
            }
        }
    }

    override fun getDefaultLayout(): Int = R.layout.beam_layout_lower_y
}
