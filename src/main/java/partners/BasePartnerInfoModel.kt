/*
 * Base Epoxy model for one partner row: the caller sets the partner, the click listener and the
 * divider flag, and bind writes them into a PartnerItemBinding of the holder's view, loading the
 * icon with Glide.
 */
package partners

import app.offer.holder.ItemViewHolder
import app.ui.binding.PartnerItemBinding
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.common.setVisibleOrInvisible
import com.bumptech.glide.Glide
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * One partner row of the partner list (item_partner): icon, name and divider; a tap reports the
 * partner.
 */
abstract class BasePartnerInfoModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @JvmField
    var partner: MobilityPartnerInfo? = null
    var partnerClickListener: ((MobilityPartnerInfo) -> Unit)? = null
    var showDivider: Boolean = false

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        val binding = PartnerItemBinding.bind(holder.itemView)
        // With no partner, bind stops here and leaves the row as it was.
        val partner = partner ?: return
        binding.tvPartnerName.text = partner.title
        Glide.with(binding.ivPartnerIcon)
            .load(partner.styling.icons.getImageForDisplay(binding.root.context)?.link)
            .into(binding.ivPartnerIcon)
        binding.vItemDivider.setVisibleOrInvisible(showDivider)
        // The handler captures the partner read at bind time; with no listener set, a tap does
        // nothing.
        binding.root.setOnClickListener { partnerClickListener?.invoke(partner) }
    }
}
