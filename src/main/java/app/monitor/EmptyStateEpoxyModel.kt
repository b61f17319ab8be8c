/*
 * Epoxy row showing an empty-state message with an optional "add now" action. bind creates the
 * view binding and sets the text; when clickListener is set, the retry label is shown and the
 * whole row becomes clickable, otherwise the label is hidden. unbind clears the listener and texts
 * so a recycled view keeps neither.
 */
package app.monitor

import android.view.View
import app.offer.holder.ItemViewHolder
import app.ui.binding.EmptyStateBinding
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class EmptyStateEpoxyModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * hash = false: a changed listener alone does not count as a model change when diffing.
     */
    @EpoxyAttribute(hash = false)
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    lateinit var emptyText: String

    /**
     * Set in bind and used in unbind, so unbind is only valid after bind.
     */
    lateinit var binding: EmptyStateBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.root.setOnClickListener(null)
        binding.emptyText.text = ""
        binding.retryText.text = ""
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = EmptyStateBinding.bind(holder.itemView).apply {

            emptyText.text = this@EmptyStateEpoxyModel.emptyText

            clickListener?.let { onClickListener ->
                retryText.apply {
                    text = context.getString(R.string.global_button_add_now)
                    contentDescription = context.getString(R.string.accessibility_button_add_now)
                }.setVisible()
                // The stored listener receives the root view, not the retry label.
                root.setOnClickListener { onClickListener.onClick(root) }
            } ?: run {
                retryText.setGone()
            }
        }
    }
}
