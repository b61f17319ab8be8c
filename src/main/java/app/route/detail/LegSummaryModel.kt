/*
 * Epoxy model for a leg's header row: title, distance figure and unit. Car legs whose vehicle has
 * a provider show the vehicle name, and every other leg uses the generic leg label. The distance
 * goes through DistanceResult, which supplies the formatted number, the unit resource and a spoken
 * label. unbind clears the three texts.
 */
package app.route.detail

import app.offer.holder.ItemViewHolder
import app.route.getLegLabel
import app.ui.binding.SegmentDistanceBinding
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.route.api.model.Leg
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LegSummaryModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    lateinit var leg: Leg

    lateinit var binding: SegmentDistanceBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.tvTitle.text = ""
        binding.tvDistance.text = ""
        binding.tvDistanceUnit.text = ""
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = SegmentDistanceBinding.bind(holder.itemView)
        binding.segment.bindLeg(leg)

        (leg as? Leg.CarLeg)?.takeIf { it.vehicle?.provider != null }
            ?.let { carLeg ->
                binding.tvTitle.text = carLeg.vehicle?.name
            } ?: run {
            binding.tvTitle.text = leg.getLegLabel(binding.root.context)
        }
        // The distance in meters is widened to Double before formatting.
        DistanceResult(leg.distance.inMeters.toDouble())
            .also { distanceResult ->
                binding.tvDistance.text = distanceResult.formattedDistance
                binding.tvDistance.contentDescription =
                    distanceResult.toAccessibilityLabel(binding.root.context)
                binding.tvDistanceUnit.text = binding.root.context.getString(distanceResult.unitResId)
            }
    }
}
