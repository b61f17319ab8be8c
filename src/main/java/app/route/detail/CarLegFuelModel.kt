/*
 * Epoxy model that fills a fuel-info row for a car leg. It colours the segment strip, shows the
 * operator name resolved from the vehicle's provider, and shows the number plate. It also shows
 * the fill level as a rounded percentage with a spoken label. Every view is written on each bind,
 * with blanks when data is missing, so a recycled row never keeps text from an earlier leg.
 */
package app.route.detail

import app.offer.holder.ItemViewHolder
import app.route.getSegmentColor
import app.ui.binding.FuelInfoBinding
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.StringUtil
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class CarLegFuelModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    lateinit var leg: Leg.CarLeg

    lateinit var binding: FuelInfoBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = FuelInfoBinding.bind(holder.itemView)
        binding.segment.setBackgroundResource(leg.getSegmentColor())
        val leg = leg
        val operator = Operator.findOperator(leg.vehicle?.provider)
        // Falls back to an empty string when the provider matches no operator, or when the
        // operator has no string resource, so the label is cleared rather than left stale.
        val name: CharSequence = if (operator != null) {
            StringUtil.getOperatorResId(operator)?.let {
                binding.root.context.getString(it)
            } ?: ""
        } else {
            ""
        }
        binding.tvOperator.text = name

        leg.vehicle?.let { vehicle ->
            binding.tvNumberPlate.text = vehicle.plate
            // The last call is a plain let, not ?.let, so it runs even when fillLevel is null;
            // tvFuel then gets null text and the description is still formatted. A level of 72.6
            // becomes "73%".
            vehicle.fillLevel
                ?.toFloat()
                ?.let { String.format("%.0f", it) + "%" }
                .let { fillLevel ->
                    binding.tvFuel.text = fillLevel
                    binding.tvFuel.contentDescription =
                        " " + binding.root.context.getString(
                            R.string.accessibility_label_carsharing_fuel,
                            binding.tvFuel.text
                        )
                }
        } ?: run {
            // Without a vehicle, plate and fuel are cleared and the description falls back to a
            // single space.
            binding.tvNumberPlate.text = ""
            binding.tvFuel.text = ""
            binding.tvFuel.contentDescription = " "
        }
    }
}
