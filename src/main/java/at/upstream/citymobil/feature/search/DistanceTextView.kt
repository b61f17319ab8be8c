/*
 * A text view that shows a distance in metres, formatted by DistanceResult, and rewrites its text
 * only when distanceMeters actually changes.
 */
package at.upstream.citymobil.feature.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import at.upstream.citymobil.model.ui.DistanceResult

class DistanceTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var distanceMeters = 0f
        set(metres) {
            // Setting 0 while the value is already 0 does not call updateText, so the layout's
            // text stays until a nonzero distance arrives.
            if (field != metres) {
                field = metres
                updateText()
            }
        }

    private fun updateText() {
        text = DistanceResult(distanceMeters.toDouble()).toDisplayString(context)
    }
}
