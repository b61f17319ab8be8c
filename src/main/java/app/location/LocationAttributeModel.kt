/*
 * Epoxy row that shows one location attribute, either as a tappable link block or as a plain
 * attribute with an icon, a title and a description. bind picks the branch by whether link is set
 * and stores the view binding. unbind later uses that stored binding to clear the texts and the
 * click listener before the view is reused.
 */
package app.location

import app.databinding.LocationAttributeBinding
import app.offer.holder.ItemViewHolder
import at.upstream.citymobil.api.model.drawableResId
import at.upstream.citymobil.api.model.iconContentDescription
import at.upstream.citymobil.api.model.location.Block
import at.upstream.citymobil.api.model.location.LocationAttributeProperty
import at.upstream.citymobil.common.LocationAttributesUtil
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

@EpoxyModelClass
abstract class LocationAttributeModel : EpoxyModelWithHolder<ItemViewHolder>() {

    private lateinit var binding: LocationAttributeBinding

    @EpoxyAttribute
    var attribute: LocationAttributeProperty? = null

    @EpoxyAttribute
    var link: Block.Link? = null

    @EpoxyAttribute
    lateinit var onClick: () -> Unit

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.tvTitle.text = ""
        binding.root.setOnClickListener(null)
        binding.tvDescription.text = ""
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        val binding = LocationAttributeBinding.bind(holder.itemView)
        this.binding = binding

        // The link branch wins whenever link is non-null, and attribute is then ignored. The title
        // falls back to the url when there is no label.
        link?.let { link ->
            binding.ivIcon.setImageResource(link.pictogram.drawableResId)
            binding.ivIcon.contentDescription = binding.root.context.getString(link.pictogram.iconContentDescription)
            binding.tvTitle.text = link.label ?: link.url
            binding.root.contentDescription = null
            // tvDescription's text is not assigned in this branch, so on a recycled row it holds
            // the empty string written by unbind.
            binding.tvDescription.setVisibleIfNotBlank()
            binding.root.setOnClickListener { onClick() }

        } ?: run {
            // Falls back to the generic info icon without an accessibility label
            val (iconResId, accessibilityString) = LocationAttributesUtil.getIconAndLabel(attribute?.name)
                ?: Pair(R.drawable.ic_info, null)
            binding.ivIcon.setImageResource(iconResId)
            binding.tvTitle.text = attribute?.title ?: attribute?.value ?: ""
            binding.tvDescription.text = attribute?.description ?: ""
            binding.tvDescription.setVisibleIfNotBlank()

            // The spoken label joins the icon label, the title and the description with commas,
            // with both texts lowercased. For example, no icon label, title "Parking" and an empty
            // description give ", parking, ".
            binding.root.contentDescription = StringBuilder().apply {
                append(accessibilityString?.let { binding.root.resources.getString(it) } ?: "")
                append(", ")
                append(binding.tvTitle.text.toString().lowercase(Locale.getDefault()))
                append(", ")
                append(binding.tvDescription.text.toString().lowercase(Locale.getDefault()))

                // Only attributes with both a name and a value become clickable, and only those
                // get the button suffix.
                if (attribute?.name != null && attribute?.value != null) {
                    binding.root.setOnClickListener { onClick() }
                    append(binding.root.context.getString(R.string.accessibility_label_button, ","))
                }
            }.toString()
        }
    }
}
