/*
 * Epoxy model that shows one text line from the text_item layout and also uses that text as the
 * accessibility description. text defaults to empty and takes part in Epoxy's model diffing.
 */
package app.offer.epoxy

import app.offer.holder.ItemViewHolder
import app.ui.binding2.TextItemBinding
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class TextItemModel : EpoxyModelWithHolder<ItemViewHolder>() {
    @EpoxyAttribute
    var text = ""

    private lateinit var binding: TextItemBinding

    override fun getDefaultLayout() = R.layout.text_item
    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = TextItemBinding.bind(holder.itemView)
        binding.textView.text = text
        binding.textView.contentDescription = text
    }
}
