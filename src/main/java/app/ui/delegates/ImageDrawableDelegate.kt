package app.ui.delegates

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import at.upstream.common.setVisibleOrGone
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** By delegating the setting of an [Drawable] to this class, [ImageView] will automatically be hidden
 * if 'drawable' is null.*/
class ImageDrawableDelegate(
	private val imageView: ImageView,
	private val hideWhenNull: Boolean = true
): ReadWriteProperty<View, Drawable?> {

	private var drawable: Drawable? = null

	override fun getValue(thisRef: View, property: KProperty<*>) = drawable

	override fun setValue(thisRef: View, property: KProperty<*>, value: Drawable?) {
		drawable = value
		imageView.setImageDrawable(value)
		// Shown when a drawable is set, or always when hideWhenNull is false; a null drawable
		// clears the image before the view is hidden.
		imageView.setVisibleOrGone(value != null || !hideWhenNull)
	}
}
