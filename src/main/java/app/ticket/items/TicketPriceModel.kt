/*
 * Epoxy model for a ticket's price and VAT line in the ticket_price layout. It formats the price
 * through CurrencyUtil and picks an integer or decimal VAT string.
 */
package app.ticket.items

import app.offer.holder.ItemViewHolder
import app.ui.binding2.TicketPriceBinding
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.CurrencyUtil
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TicketPriceModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) lateinit var ticketViewModel: TicketViewModel
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash) var ticket: Ticket? = null

    private lateinit var binding: TicketPriceBinding

    override fun getDefaultLayout(): Int {
        return R.layout.ticket_price
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TicketPriceBinding.bind(holder.itemView)
        val ticket = ticket ?: return

        val orderTotal = ticket.price

        binding.run {
            // A missing price shows as empty text.
            price.text = orderTotal?.let {
                CurrencyUtil.formatAmount(it.toDouble())
            } ?: ""

            // A missing VAT counts as 0.0 and so takes the integer form.
            val vat = ticket.vat ?: 0.0
            // Comparing the value with its truncated Int picks the format. For example, 20.0
            // equals 20 and uses vat_integer with 20, while 10.5 differs from 10 and uses
            // vat_float with 10.5.
            binding.vat.text = if (vat.compareTo(vat.toInt()) == 0)
                binding.root.context.getString(R.string.vat_integer, vat.toInt())
            else
                binding.root.context.getString(R.string.vat_float, vat)
        }
    }
}
