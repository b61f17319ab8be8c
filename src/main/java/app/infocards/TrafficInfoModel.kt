/*
 * Epoxy row that renders one traffic info item as a category icon, a status line, a description
 * and an optional reason. On bind, all of them are filled from info, which is lateinit and must be
 * assigned before bind.
 */
package app.infocards

import app.offer.holder.ItemViewHolder
import app.ui.binding.TrafficInfoBinding
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.setGone
import at.upstream.common.setVisibleOrGone
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TrafficInfoModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: TrafficInfoBinding

    lateinit var info: TrafficInfoUiModel

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TrafficInfoBinding.bind(holder.itemView)

        val iconRes = TrafficInfoUtil.iconResFor(info.categoryId)
        binding.ivInfo.setImageResource(iconRes)
        // An icon id of 0 means the category has no icon, so the image view is hidden.
        binding.ivInfo.setVisibleOrGone(iconRes != 0)
        // The status is the first non-null of three values: the category's elevator headline, then
        // the details' status, then the title. If all three are null, it falls back to an empty
        // string.
        var statusText = TrafficInfoUtil.elevatorHeadline(info.categoryId)
        if (statusText == null) {
            statusText = info.details?.attributes?.status
            if (statusText == null)
                statusText = info.title ?: ""
        }
        binding.tvStatus.text = statusText
        binding.tvDescription.text = info.description
        val reason = info.details?.attributes?.reason
        // The reason view is shown only when a reason exists; otherwise it is hidden.
        if (reason != null) {
            binding.tvReason.text = reason
            binding.tvReason.setVisibleOrGone(true)
        } else {
            binding.tvReason.setGone()
        }
        // This row always hides the end date.
        binding.tvEndDate.setGone()

    }
}
