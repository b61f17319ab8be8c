package app.offer

import android.widget.TextView
import app.offer.holder.ItemViewHolder
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * One offer row of the offer selection dialog: its title, a divider below all but the last row,
 * and a tap that hands the offer to the listener.
 */
abstract class OfferSelectionBaseModel : EpoxyModelWithHolder<ItemViewHolder>() {
    @JvmField
    var item: Offer? = null
    var showDivider: Boolean = false
    var clickListener: OfferClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.item_offer_selection

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        val offer = item
        holder.itemView.findViewById<TextView>(R.id.offerSelectionText).text = offer?.title
        holder.itemView.findViewById<android.view.View>(R.id.offerSelectionDivider).setVisibleOrGone(showDivider)
        holder.itemView.setOnClickListener { offer?.let { clickListener?.onClick(it) } }
    }
}

/**
 * The title row of the offer selection dialog.
 */
abstract class OfferTitleBaseModel : EpoxyModelWithHolder<ItemViewHolder>() {
    var title: String? = null

    override fun getDefaultLayout(): Int = R.layout.item_offer_selection_title

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        (holder.itemView as TextView).text = title
    }
}
