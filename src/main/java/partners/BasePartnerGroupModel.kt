package partners

import app.offer.holder.ItemViewHolder
import app.ui.binding.MobilityGroupBinding
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Group header of the partner list (item_partner_group): shows the group's title.
 */
abstract class BasePartnerGroupModel : EpoxyModelWithHolder<ItemViewHolder>() {

    var title: String? = null

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        MobilityGroupBinding.bind(holder.itemView).tvMobilityGroupName.text = title
    }
}
