/*
 * Binds one route segment row for a leg. The segment view draws the leg and the time view shows
 * its whole minutes, while walk legs and transfer legs fill the distance area in different ways.
 */
package app.route.detail

import android.view.View
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import app.ui.binding.RouteSegmentBinding

@EpoxyModelClass(layout = R.layout.route_segment)
abstract class LegInfoModel: EpoxyModelWithHolder<ItemViewHolder>() {

	@EpoxyAttribute @set:JvmSynthetic lateinit var leg: Leg
	private lateinit var binding: RouteSegmentBinding

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)

		binding = RouteSegmentBinding.bind(holder.itemView)

		binding.segment.bindLeg(leg)

		// Integer division truncates, so 119 s shows as 1 minute and anything under 60 s shows as
		// 0.
		val timeTotalMinutes = leg.duration.inSeconds / 60
		binding.tvTime.text = timeTotalMinutes.toString()

		// The spoken label picks the plural form that matches the minute count.
		binding.tvTime.contentDescription = String.format(binding.root.context.resources
			.getQuantityString(R.plurals.accessibility_number_minutes_plural,
				timeTotalMinutes.toInt()), timeTotalMinutes.toInt())

		when (leg) {
			is Leg.WalkLeg -> {
				val distanceResult = DistanceResult(leg.distance.inMeters.toDouble())
				binding.tvDistance.text = distanceResult.formattedDistance
				binding.tvDistanceUnit.text = binding.root.context.getString(distanceResult.unitResId)
				binding.tvDistance.contentDescription = distanceResult.toAccessibilityLabel(binding.root.context)
				// The distance view's label already names the unit, so accessibility services skip
				// the unit view.
				binding.tvDistanceUnit.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
				binding.tvAdditionalInfo.text = ""
				binding.tvDistance.setVisible()
			}
			is Leg.TransferLeg -> {
				// A transfer shows the change label in the unit view, makes that view readable
				// again and hides the distance number. Other leg kinds leave both views untouched.
				binding.tvDistanceUnit.text = binding.root.context.getString(R.string.route_detail_change)
				binding.tvDistanceUnit.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
				binding.tvAdditionalInfo.text = ""
				binding.tvDistance.setGone()
			}
			else -> {}
		}
	}
}
