/*
 * Epoxy model for an empty list state. It always sets the text and shows or hides an image and a
 * retry link, depending on whether imageId and retryListener are set. Both visibilities are set on
 * every bind, so a recycled row doesn't keep the image or link of an earlier model.
 */
package emptystate

import app.offer.holder.ItemViewHolder
import app.ui.binding.EmptyStateBinding
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Empty-state row: a message, an optional image and an optional retry link.
 */
abstract class BaseEmptyModel : EpoxyModelWithHolder<ItemViewHolder>() {

    var emptyText: String? = null

    var imageId: Int? = null

    var retryListener: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.item_home_monitor_empty

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        EmptyStateBinding.bind(holder.itemView).apply {
            // The this@BaseEmptyModel qualifier is needed because, inside apply, emptyText names
            // the binding's TextView. A null emptyText leaves the text empty.
            emptyText.text = this@BaseEmptyModel.emptyText
            imageId?.let {
                emptyImage.setImageResource(it)
                emptyImage.setVisible()
            } ?: emptyImage.setGone()
            // The click listener calls the stored lambda; with retryListener null, the retry link
            // is hidden.
            retryListener?.let { listener ->
                retryText.setVisible()
                retryText.setOnClickListener { listener() }
            } ?: retryText.setGone()
        }
    }
}
