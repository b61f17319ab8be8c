/*
 * Binds the route summary row: the arrival clock time and the travel duration described from now.
 * Routes other than public transport also get their distance and CO2 emission. For public
 * transport routes the whole info layout that holds distance and emission is hidden.
 */
package app.route.detail

import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.TravelMode
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import app.ui.binding.Co2InfoBinding
import java.util.concurrent.TimeUnit
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

@EpoxyModelClass(layout = R.layout.co2_info)
abstract class RouteDetailsModel : EpoxyModelWithHolder<ItemViewHolder>() {

	@EpoxyAttribute @set:JvmSynthetic lateinit var route: Route

	private lateinit var binding: Co2InfoBinding

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)
		binding = Co2InfoBinding.bind(holder.itemView)

		// SHORT uses the device locale's brief time style, for example 14:05 or 2:05 PM.
		val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
		binding.timeText.text = formatter.format(route.arrivalTime)

		val (timeString, accessibilityLabel) = TimeUtil.describeFromNowIn(
			binding.root.context, route.duration.inSeconds, TimeUnit.SECONDS)

		binding.infoText.text = timeString
		binding.infoText.contentDescription = accessibilityLabel

		// Only public transport routes skip distance and emission; every other travel mode shows
		// them.
		if (route.type == TravelMode.PT) {
			binding.infoLayout.setGone()
		} else {
			binding.infoLayout.setVisible()
			val distanceResult = DistanceResult(route.distance.inMeters.toDouble())
			binding.distanceText.text = distanceResult.toDisplayString(binding.root.context)
			binding.distanceText.contentDescription = distanceResult.toAccessibilityLabel(binding.root.context)

			// A missing emission counts as 0 grams, and 0 hides the icon and the text so no empty
			// value appears.
			val toMeter = route.co2Emission?.inGrams ?: 0L
			if (toMeter == 0L) {
				binding.co2Icon.setGone()
				binding.co2Text.setGone()
			} else {
				// For 1250 grams this builds 1250 followed by the gram unit, which is then placed
				// into the CO2 string.
				val formattedEmission = "${String.format("%1d", toMeter)} ${binding.root.context.getString(R.string.weight_unit_gram)}"
				binding.co2Text.text = binding.root.context.getString(R.string.value_co2, formattedEmission)
				binding.co2Icon.setVisible()
				binding.co2Text.setVisible()
			}
		}
	}
}
