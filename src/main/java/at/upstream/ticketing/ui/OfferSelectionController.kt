/*
 * Builds an Epoxy list with an optional title row followed by one row per offer. setOfferItems
 * stores both values and requests a rebuild, after which buildModels turns them into models with
 * stable ids.
 */
package at.upstream.ticketing.ui

import app.offer.OfferClickListener
import app.offer.OfferSelectionItemModel
import app.offer.OfferSelectionTitleModel
import at.upstream.citymobil.api.model.offer.Offer
import com.airbnb.epoxy.EpoxyController

class OfferSelectionController(private val listener: OfferClickListener? = null) : EpoxyController() {
    private var title: String? = null
    private var items = listOf<Offer>()

    override fun buildModels() {
        title?.let { text ->
            OfferSelectionTitleModel()
                .title(text)
                .id("title")
                .addTo(this)
        }
        items.forEachIndexed { index, item ->
            OfferSelectionItemModel()
                .item(item)
                .clickListener(listener)
                .showDivider(index < items.lastIndex)
                .id("item-$index")
                .addTo(this)
        }
    }

    fun setOfferItems(items: List<Offer>, title: String? = null) {
        this.items = items
        this.title = title
        requestModelBuild()
    }
}
