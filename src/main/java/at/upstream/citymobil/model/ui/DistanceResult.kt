/*
 * Turns a distance in meters into a display number and a unit string resource, with an empty
 * variant that renders as blank text. The number and the unit are fixed once, at construction.
 */
package at.upstream.citymobil.model.ui

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.linzmobil.R
import timber.log.Timber

@StabilityInferred(parameters = 0)
class DistanceResult(val distanceInMeter: Double) {
    var empty = false
    var formattedDistance = formatDistance()
    var unitResId = pickUnitResId()

    /**
     * The property initializers run first with 0.0, and only then is empty set, so an empty result
     * still holds "0" and the meter unit.
     */
    private constructor() : this(0.0) {
        empty = true
    }

    /**
     * Above 1000 m the value is shown in kilometers with two decimals, so 1500.0 gives "1.50";
     * exactly 1000.0 gives "1000" in meters.
     */
    fun formatDistance() = if (distanceInMeter > 1000)
        "%1\$.2f".format(distanceInMeter / 1000)
    else
        "%1\$.0f".format(distanceInMeter)

    fun pickUnitResId() = if (distanceInMeter > 1000) R.string.distance_unit_kilometer else R.string.distance_unit_meter

    fun toDisplayString(context: Context) = if (empty) "" else "$formattedDistance ${context.getString(unitResId)}"

    fun toAccessibilityLabel(context: Context): String {
        val unitResId = when (unitResId) {
            R.string.distance_unit_kilometer -> R.string.accessibility_label_unit_kilometers
            R.string.distance_unit_meter -> R.string.accessibility_label_unit_meters
            else -> {
                // Should never happen
                Timber.e("Unknown distance unit")
                R.string.accessibility_label_unit_kilometers
            }
        }
        return if (empty) "" else "$formattedDistance ${context.getString(unitResId)}"
    }

    companion object {
        fun createEmpty() = DistanceResult()
    }
}
