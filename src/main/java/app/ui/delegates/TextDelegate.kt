package app.ui.delegates

import android.view.View
import android.widget.TextView
import at.upstream.common.setVisibleOrGone
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** By delegating the setting of a [String] to this class, a [TextView] will automatically be hidden
 * if 'text' is null or empty.*/
class TextDelegate(
	private val textView: TextView,
	private val hideWhenEmpty: Boolean = true
): ReadWriteProperty<View, String?> {

	private var text: String? = null

	override fun getValue(thisRef: View, property: KProperty<*>) = text

	override fun setValue(thisRef: View, property: KProperty<*>, value: String?) {
		text = value
		textView.text = value
		// An empty string hides the view just like null, unless hideWhenEmpty is false, which
		// keeps it visible.
		textView.setVisibleOrGone(!value.isNullOrEmpty() || !hideWhenEmpty)
	}
}
