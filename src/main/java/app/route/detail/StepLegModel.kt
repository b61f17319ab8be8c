/*
 * Epoxy model for one maneuver row inside a leg: the strip takes the leg's colour, the icon comes
 * from the step's maneuver type, and the text comes from the step's way description.
 */
package app.route.detail

import app.offer.holder.ItemViewHolder
import app.route.getSegmentColor
import app.ui.binding.ManeuverSegmentBinding
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Step
import at.upstream.route.util.RouteUtil
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class StepLegModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    lateinit var leg: Leg

    @EpoxyAttribute
    lateinit var step: Step

    lateinit var binding: ManeuverSegmentBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ManeuverSegmentBinding.bind(holder.itemView)

        binding.segment.setBackgroundResource(leg.getSegmentColor())
        // A null maneuver type yields resource id 0, which leaves the ImageView without an image
        // instead of keeping one from a recycled row.
        binding.maneuverIcon.setImageResource(
            step.maneuverType?.let { RouteUtil.getIconRes(it) } ?: 0
        )
        binding.maneuverText.text = step.wayDescription
    }
}
