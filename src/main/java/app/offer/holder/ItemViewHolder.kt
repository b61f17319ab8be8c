package app.offer.holder

import android.view.View
import com.airbnb.epoxy.EpoxyHolder

/**
 * Generic Epoxy holder that keeps a reference to the bound item view
 */
class ItemViewHolder : EpoxyHolder() {

    lateinit var itemView: View

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }
}
