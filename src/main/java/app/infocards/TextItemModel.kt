/*
 * Epoxy row that shows a single text, where a null text is shown as empty.
 */
package app.infocards

import app.offer.holder.ItemViewHolder
import app.ui.binding.TextItemBinding
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TextItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    var text: String? = null

    lateinit var binding: TextItemBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TextItemBinding.bind(holder.itemView)
        binding.tvText.text = text.orEmpty()
    }
}
