/*
 * Epoxy row that shows the title for the ticket status filter it is given, which defaults to
 * ACTIVE. The text comes from the filter's resource id on each bind.
 */
package app.tickets

import app.offer.holder.ItemViewHolder
import app.ui.binding2.TitleBinding
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import at.upstream.ticketing.ui.ticketing.epoxy.activetickets.TicketStatus2
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TicketFilterModel : EpoxyModelWithHolder<ItemViewHolder>() {
    @EpoxyAttribute var filter: TicketStatus2 = TicketStatus2.ACTIVE
    @EpoxyAttribute lateinit var ticketViewModel: TicketViewModel
    lateinit var binding: TitleBinding

    override fun getDefaultLayout(): Int = R.layout.beam_layout_lower_o

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TitleBinding.bind(holder.itemView)
        // The string is resolved from resources at bind time through the id overload of setText.
        binding.titleText.setText(filter.getResId())
    }
}
