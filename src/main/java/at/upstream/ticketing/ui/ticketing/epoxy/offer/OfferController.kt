/*
 * Turns offers grouped by category into an Epoxy list for the Shop tab. setOffers stores a new
 * grouping and schedules a build only when it differs from the current one. buildModels shows an
 * empty state with a retry action, or walks the categories, adding a header, the offers and an end
 * row for each. Every build finishes by reporting the Shop tab to the TicketViewModel.
 */
package at.upstream.ticketing.ui.ticketing.epoxy.offer

import android.content.Context
import emptystate.EmptyModel
import app.offer.epoxy.OfferGroupEndModel
import app.offer.epoxy.OfferGroupModel
import app.offer.epoxy.OfferModel
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.api.model.offer.OfferCategory
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import com.airbnb.epoxy.EpoxyController

class OfferController(
    private val ticketViewModel: TicketViewModel,
    private val context: Context
) : EpoxyController() {

    private var groupedOffers = emptyList<Pair<OfferCategory, List<Offer>>>()

    fun setOffers(offers: List<Pair<OfferCategory, List<Offer>>>) {
        // List equality compares pairs element by element, so passing an equal grouping skips the
        // rebuild entirely.
        if (this.groupedOffers == offers) return

        this.groupedOffers = offers
        requestModelBuild()
    }

    override fun buildModels() {
        // Only an empty outer list reaches the empty state. A list whose categories all hold no
        // offers builds no models at all.
        if (groupedOffers.isEmpty()) {
            EmptyModel()
                .id("empty")
                .emptyText(context.getString(R.string.offers_empty))
                .imageId(R.drawable.ic_offers_empty)
                .retryListener { ticketViewModel.selectTab(TicketViewModel.Tab.Shop) }
                .addTo(this)
        } else {
            bindCategories()
        }
        ticketViewModel.getTabEvents().accept(TicketViewModel.Tab.Shop)
    }

    private fun bindCategories() {
        // Categories with no offers are skipped whole: neither header nor end row is added.
        groupedOffers.forEach { (category, offers) ->
            if (offers.isEmpty()) return@forEach
            val groupKey = category.name
            // The id combines the category name with its priority. The end row reuses both with a
            // "groupEnd-" prefix so the two ids differ.
            OfferGroupModel()
                .id(groupKey, category.priority)
                .setGroupKey(groupKey)
                .addTo(this)
            bindOffers(offers)
            OfferGroupEndModel()
                .id("groupEnd-$groupKey", category.priority)
                .addTo(this)
        }
    }

    /**
     * Offers are keyed by their external booking reference. The divider shows on all but the last
     * offer, so with three offers indices 0 and 1 show one and index 2 does not.
     */
    private fun bindOffers(offers: List<Offer>) {
        offers.forEachIndexed { index, offer ->
            OfferModel()
                .id(offer.externalBookingReference)
                .setTicketViewModel2(ticketViewModel)
                .setOffer2(offer)
                .setDividerVisible(index < offers.size - 1)
                .addTo(this)
        }
    }
}
