/*
 * Fills the parking-times row of a car leg: it colours the segment strip from the leg and turns
 * the leg's optional extra-time estimate into up to three minute rows, for walking to the car,
 * walking to the destination and finding parking. Each row goes through bindMinutes, which shows
 * it only for a positive minute count and otherwise hides it, so a row without time takes no
 * space.
 */
package app.route.detail

import android.widget.TextView
import androidx.annotation.StringRes
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import app.route.getSegmentColor
import app.ui.binding.ParkingTimesBinding
import kotlin.math.roundToInt

@EpoxyModelClass(layout = R.layout.parking_times)
abstract class CarLegModel: EpoxyModelWithHolder<ItemViewHolder>() {

	@EpoxyAttribute lateinit var leg: Leg.CarLeg
	private lateinit var binding: ParkingTimesBinding

	/**
	 * A null or non-positive count hides the view; otherwise the visible text and the spoken
	 * description are both formatted from their string resources with the minute count.
	 */
	fun bindMinutes(view: TextView, minutes: Int?, @StringRes legStringId: Int, @StringRes accessibilityDesc: Int) {
		if ((minutes ?: 0) > 0) {
			view.text = view.context.getString(legStringId, minutes)
			view.contentDescription = view.context.getString(accessibilityDesc, minutes)
			view.setVisible()
		} else {
			view.setGone()
		}
	}

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)

		binding = ParkingTimesBinding.bind(holder.itemView)
		binding.segment.setBackgroundResource(leg.getSegmentColor())
		// Without an estimate all three rows are hidden.
		binding.walkToCarMinutes.setGone()
		binding.walkToDestinationMinutes.setGone()
		binding.findParkingMinutes.setGone()
		// The rows are hidden before this block because a reused view may still show rows from an
		// earlier bind.
		leg.additionalTimeEstimate?.let { additionalTimeEstimate ->
			val walkToCarMinutes = ((additionalTimeEstimate.walkToVehicle?.inSeconds ?: 0) / 60f).roundToInt() // Round: 30s and above will be rounded to 1m
			bindMinutes(
				binding.walkToCarMinutes,
				walkToCarMinutes,
				R.string.monitor_tripoverheadtime_walk_to_car_minutes,
				R.string.accessibility_label_route_tripoverheadtime_walk_to_car)

			val walkToDestinationMinutes = ((additionalTimeEstimate.walkToDestination?.inSeconds ?: 0) / 60f).roundToInt() // Round: 30s and above will be rounded to 1m
			bindMinutes(
				binding.walkToDestinationMinutes,
				walkToDestinationMinutes,
				R.string.monitor_tripoverheadtime_walk_to_destination_minutes,
				R.string.accessibility_label_route_tripoverheadtime_walkt_to_destination)

			val findParkingMinutes = ((additionalTimeEstimate.parking?.inSeconds ?: 0) / 60f).roundToInt() // Round: 30s and above will be rounded to 1m
			bindMinutes(
				binding.findParkingMinutes,
				findParkingMinutes,
				R.string.monitor_tripoverheadtime_find_parking_space_minutes,
				R.string.accessibility_label_route_tripoverheadtime_find_parking_space)


		}
	}
}
