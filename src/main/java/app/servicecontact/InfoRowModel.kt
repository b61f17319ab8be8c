/*
 * Epoxy model for one contact info row: an icon, a title, an info text, optional additional info
 * and description, and a divider. bind copies every attribute into the views reached through
 * InfoRowBinding and sets the optional texts' visibility from their content. It also wires icon
 * taps to onClick. The caption under the icon is picked from the icon resource.
 */
package app.servicecontact

import android.widget.TextView
import androidx.annotation.DrawableRes
import app.offer.holder.ItemViewHolder
import app.ui.binding.InfoRowBinding
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.linzmobil.R
import at.upstream.common.setVisibleOrInvisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
internal abstract class InfoRowModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute @DrawableRes var iconRes: Int = 0
    /**
     * title and info have no default and must be set before bind, or reading them throws.
     */
    @EpoxyAttribute @set:JvmSynthetic lateinit var title: String
    @EpoxyAttribute @set:JvmSynthetic lateinit var info: String
    @EpoxyAttribute var additionalInfo: String = ""
    @EpoxyAttribute var description: String = ""
    @EpoxyAttribute var infoContentDescription: String? = null
    @EpoxyAttribute var additionalInfoContentDescription: String? = null
    @EpoxyAttribute var showDivider: Boolean = true
    /**
     * Receives the tapped icon view.
     */
    @EpoxyAttribute lateinit var onClick: (Any) -> Unit

    private lateinit var binding: InfoRowBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = InfoRowBinding.bind(holder.itemView)
        binding.title.text = title
        binding.info.text = info
        binding.tvAdditionalInfo.text = additionalInfo
        binding.tvDescription.text = description
        binding.info.contentDescription = infoContentDescription
        binding.tvAdditionalInfo.contentDescription = additionalInfoContentDescription
        // Runs after the texts are assigned, because the visibility depends on the text just set.
        binding.tvAdditionalInfo.setVisibleIfNotBlank()
        binding.tvDescription.setVisibleIfNotBlank()
        binding.vHorizontalDivider.setVisibleOrInvisible(showDivider)
        binding.icon.setImageResource(iconRes)
        binding.icon.setOnClickListener { onClick(it) }
        // The phone icon gets the call caption and the mail icon the email caption; any other
        // icon, including the default 0, gets the route search caption. tvIconWord is looked up by
        // id rather than through the binding.
        binding.root.findViewById<TextView>(R.id.tvIconWord).setText(
            when (iconRes) { R.drawable.ic_phone -> R.string.lost_property_button_call; R.drawable.ic_mail -> R.string.login_email; else -> R.string.home_search_bar_route }
        )
    }
}
