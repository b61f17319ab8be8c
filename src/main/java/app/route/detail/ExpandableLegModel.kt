/*
 * Epoxy model for a leg's expand/collapse row. It counts the leg's steps, or its intermediate
 * stops for transit legs, and shows that count only while collapsed. It swaps the chevron icon and
 * its spoken label by expanded state. Clicks report the leg id through onExpandClicked; nothing
 * here changes expanded, so the caller must rebuild the model with the new state. The click
 * listener is set in bind and removed in unbind.
 */
package app.route.detail

import android.view.View
import app.offer.holder.ItemViewHolder
import app.route.getSegmentColor
import app.ui.binding.ExpanderRowBinding
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ExpandableLegModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: ExpanderRowBinding
    @EpoxyAttribute
    @get:JvmName("isExpanded")
    var expanded: Boolean = false
    @EpoxyAttribute
    lateinit var leg: Leg
    @EpoxyAttribute
    lateinit var onExpandClicked: (id: String) -> Unit

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Clearing the listener keeps a recycled view from calling back with this model's leg id.
        binding.root.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = ExpanderRowBinding.bind(holder.itemView)
        binding.segment.setBackgroundResource(leg.getSegmentColor())
        // The when is an expression with no else, so it compiles only while it covers every Leg
        // subtype. A new subtype forces a count to be chosen here. A transit leg with 4
        // intermediate stops shows "4".
        val stepCount = when (val leg = leg) {
            is Leg.BicycleLeg -> leg.steps.size
            is Leg.CarLeg -> leg.steps.size
            is Leg.TaxiLeg -> leg.steps.size
            is Leg.TransferLeg -> leg.steps.size
            is Leg.TransitLeg -> leg.intermediateStops.size
            is Leg.WalkLeg -> leg.steps.size
        }
        binding.tvCount.text = stepCount.toString()
        binding.tvCount.setVisibleOrGone(!expanded)
        binding.ivArrowExpand.setImageResource(
            if (expanded) {
                R.drawable.ic_chevron_up_small
            } else {
                R.drawable.ic_chevron_down_small
            }
        )
        binding.ivArrowExpand.contentDescription = binding.root.resources.getString(
            if (expanded) {
                R.string.accessibility_label_chevron_up_small
            } else {
                R.string.accessibility_label_chevron_down_small
            }
        )
        // The bound reference reads leg when the click happens, not when bind ran.
        binding.root.setOnClickListener(::onExpandClick)
    }

    private fun onExpandClick(v: View) {
        onExpandClicked(leg.id)
    }
}
