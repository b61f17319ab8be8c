/*
 * Epoxy model that renders one offer row from the offer_item layout: a title, a teaser, an
 * optional divider, and a click that hands the offer to the TicketViewModel. Epoxy's generated
 * subclass fills in the attributes before bind runs. offer and showDivider take part in model
 * diffing. ticketViewModel is marked DoNotHash, so a different view model instance alone does not
 * count as a change. bind leaves the views untouched while offer is null.
 */
package app.offer.epoxy

import android.view.View
import androidx.core.view.isVisible
import app.offer.holder.ItemViewHolder
import app.ticketing2.OfferDescriber
import app.ui.binding2.OfferItemBinding
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class OfferItemModel : EpoxyModelWithHolder<ItemViewHolder>() {
    @EpoxyAttribute
    var offer: Offer? = null

    /**
     * Read only when the row is clicked, so it must be set by then. DoNotHash keeps it out of the
     * generated equals and hashCode.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var ticketViewModel: TicketViewModel

    @EpoxyAttribute
    var showDivider: Boolean = true

    /**
     * Recreated on every bind from the holder's view, so it always refers to the row currently
     * bound.
     */
    private lateinit var binding: OfferItemBinding

    override fun getDefaultLayout(): Int = R.layout.offer_item

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = OfferItemBinding.bind(holder.itemView)

        offer?.let { offer ->
            binding.titleView.text = offer.title
            binding.teaserView.text = offer.teaser

            // The title view carries the spoken description that OfferDescriber builds for the
            // whole offer, not just the title text.
            binding.titleView.contentDescription =
                OfferDescriber.describe(offer, binding.root.context)
            // Both a null teaser and an empty teaser hide the view.
            binding.teaserView.isVisible = offer.teaser?.isNotEmpty() == true
            binding.root.setOnClickListener { onOfferClicked(this, offer, it) }
            binding.dividerView.setVisibleOrGone(showDivider)
        }
    }

    private fun onOfferClicked(
        offerItemModel: OfferItemModel,
        offer: Offer,
        view: View
    ) = with(offerItemModel) {
        // Inside with(ticketViewModel), the one-argument onOfferClicked resolves to the view
        // model's method, not this model's three-argument one. The click is therefore forwarded
        // rather than recursing.
        with (ticketViewModel){
            onOfferClicked(offer)
        }
    }
}
