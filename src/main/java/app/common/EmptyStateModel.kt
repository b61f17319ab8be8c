/*
 * Shows an empty-state row in an Epoxy list. bind fills the message text and sets an icon when one
 * is given. It shows the retry label only when a retry callback is present, and a click on the
 * label runs that callback.
 */
package app.common

import androidx.annotation.DrawableRes
import app.offer.holder.ItemViewHolder
import app.ui.binding.EmptyStateBinding
import at.upstream.common.setVisibleOrGone
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class EmptyStateModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var text: String = ""

    @EpoxyAttribute
    @DrawableRes
    var iconRes: Int? = null

    @EpoxyAttribute
    var onRetry: (() -> Unit)? = null

    lateinit var binding: EmptyStateBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = EmptyStateBinding.bind(holder.itemView)
        binding.emptyText.text = text
        // A null iconRes sets no image, so the view keeps whatever image it already has.
        iconRes?.let { binding.emptyImage.setImageResource(it) }
        binding.retryText.setVisibleOrGone(onRetry != null)
        binding.retryText.setOnClickListener { onRetry?.invoke() }
    }
}
