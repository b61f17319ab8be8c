/*
 * Epoxy model for a thin spacer row that paints the leg's segment colour and shows or hides a
 * divider line according to showDivider, which defaults to false.
 */
package app.route.detail

import app.offer.holder.ItemViewHolder
import app.route.getSegmentColor
import app.ui.binding.DividerSegmentBinding
import at.upstream.common.setVisibleOrGone
import at.upstream.route.api.model.Leg
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class DividerLegModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var showDivider: Boolean = false

    @EpoxyAttribute
    lateinit var leg: Leg

    lateinit var binding: DividerSegmentBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = DividerSegmentBinding.bind(holder.itemView)
        binding.segment.setBackgroundResource(leg.getSegmentColor())
        // Visibility is set on every bind, so a recycled row cannot keep a divider from a previous
        // model.
        binding.divider.setVisibleOrGone(showDivider)
    }
}
