/*
 * Epoxy model for a single optional text line. Bind resolves the Text against the view's context
 * and hides the view when the result is blank.
 */
package app.ui.contextmenu

import app.binding.TextViewBinding
import app.offer.holder.ItemViewHolder
import at.upstream.linzmobil.R
import at.upstream.common.Text
import at.upstream.common.setVisibleIfNotBlank
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TextItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    var text: Text? = null
    lateinit var binding: TextViewBinding

    override fun getDefaultLayout(): Int = R.layout.e

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TextViewBinding.bind(holder.itemView)
        // A null text becomes an empty string, which the next call then hides.
        binding.textView.text = text?.resolve(binding.root.context) ?: ""
        binding.textView.setVisibleIfNotBlank()
    }
}
