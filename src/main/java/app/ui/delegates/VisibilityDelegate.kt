package app.ui.delegates

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** By delegating the setting of a [Boolean] to this class, the [View]'s visibility changes between
 * [View.VISIBLE] and [View.GONE].*/
class VisibilityDelegate(
	private val view: View
): ReadWriteProperty<View, Boolean> {

	/**
	 * Starts true without touching the view, so reads before the first set report visible whatever
	 * the view shows.
	 */
	private var visible: Boolean = true

	override fun getValue(thisRef: View, property: KProperty<*>) = visible

	override fun setValue(thisRef: View, property: KProperty<*>, value: Boolean) {
		visible = value
		view.visibility = if (value) View.VISIBLE else View.GONE
	}
}
