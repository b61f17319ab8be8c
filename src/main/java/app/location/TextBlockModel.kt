/*
 * Epoxy row that renders a Text block: its pictogram as the icon, with a localized content
 * description, plus a title and a description. The binding is stored on each bind. No unbind is
 * overridden, so the views are simply overwritten when reused.
 */
package app.location

import app.databinding.TextBlockBinding
import app.offer.holder.ItemViewHolder
import at.upstream.citymobil.api.model.drawableResId
import at.upstream.citymobil.api.model.iconContentDescription
import at.upstream.citymobil.api.model.location.Block
import at.upstream.common.setVisibleIfNotBlank
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class TextBlockModel : EpoxyModelWithHolder<ItemViewHolder>() {

    private lateinit var binding: TextBlockBinding

    @EpoxyAttribute
    lateinit var textBlock: Block.Text

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        val binding = TextBlockBinding.bind(holder.itemView)
        this.binding = binding

        binding.ivIcon.setImageResource(textBlock.pictogram.drawableResId)
        binding.ivIcon.contentDescription = binding.root.resources.getString(textBlock.pictogram.iconContentDescription)
        binding.tvTitle.text = textBlock.title
        binding.tvDescription.text = textBlock.description

        // Applied after both texts are set, so visibility follows the new block's values rather
        // than a recycled row's.
        binding.tvTitle.setVisibleIfNotBlank()
        binding.tvDescription.setVisibleIfNotBlank()
    }
}
