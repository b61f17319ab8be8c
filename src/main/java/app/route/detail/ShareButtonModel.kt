/*
 * Binds a share button row whose click runs the callback supplied as an attribute.
 */
package app.route.detail

import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import app.ui.binding.ShareActionBinding

@EpoxyModelClass(layout = R.layout.share_action)
abstract class ShareButtonModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute lateinit var onShareClicked: () -> Unit

    private lateinit var binding: ShareActionBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ShareActionBinding.bind(holder.itemView)
        // The listener is set again on every bind and calls the callback of the model currently
        // bound.
        binding.shareButton.setOnClickListener {
            onShareClicked()
        }
    }
}
