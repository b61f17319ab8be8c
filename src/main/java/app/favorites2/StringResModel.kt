/*
 * Shows a single title whose text is looked up from the textRes string resource on each bind,
 * using the bound view's context. The model holds only the resource id, not the text.
 */
package app.favorites2

import androidx.annotation.StringRes
import app.offer.holder.ItemViewHolder
import app.ui.binding.TitleBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * General use model for the simple String resource
 */
abstract class StringResModel: EpoxyModelWithHolder<ItemViewHolder>() {

    @StringRes
    @EpoxyAttribute
    protected var textRes: Int = 0

    private lateinit var binding: TitleBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TitleBinding.bind(holder.itemView)
        binding.tvTitle.text = binding.root.context.getString(textRes)
    }
}
