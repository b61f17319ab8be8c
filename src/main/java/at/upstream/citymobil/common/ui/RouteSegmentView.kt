/*
 * Renders one route segment as an icon with a text label. Title and icon write through delegates
 * into the bound views, while title color and icon description go through observable properties
 * that push each new value into the views. The observers act only on assignment, so the layout's
 * own color and description stay in place until those properties are first set.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.upstream.linzmobil.R
import app.ui.binding.RouteSegmentBinding2
import app.ui.delegates.ImageDrawableDelegate
import app.ui.delegates.TextDelegate
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class RouteSegmentView : FrameLayout {

    /**
     * Initialized first because the delegates and observers below are built from its views during
     * construction.
     */
    private var binding: RouteSegmentBinding2 =
        RouteSegmentBinding2.inflate(LayoutInflater.from(context), this)

    private val titleDelegate: TextDelegate = TextDelegate(binding.segmentText)
    private val titleColorDelegate: ObservableProperty<Int?> = TitleColorObserver(null, this)
    private val iconDelegate: ImageDrawableDelegate = ImageDrawableDelegate(binding.segmentIcon)
    private val iconContentDescriptionDelegate: ObservableProperty<String?> =
        ContentDescriptionObserver(null, this)

    var title by titleDelegate
    var titleColor by titleColorDelegate
    var icon by iconDelegate
    var iconContentDescription by iconContentDescriptionDelegate

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Applies the title color, falling back to white when none is set
    private class TitleColorObserver(initialValue: Int?, private val view: RouteSegmentView) :
        ObservableProperty<Int?>(initialValue) {
        // Assigning null restores white rather than the layout's color, so setting titleColor to
        // null after a red value turns the text white.
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int?,
            newValue: Int?
        ) {
            view.binding.segmentText.setTextColor(
                newValue ?: ContextCompat.getColor(view.context, R.color.white)
            )
        }
    }

    // Mirrors the description onto the segment icon
    private class ContentDescriptionObserver(
        initialValue: String?,
        private val view: RouteSegmentView
    ) : ObservableProperty<String?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: String?,
            newValue: String?
        ) {
            // Null becomes an empty description, which clears whatever the icon announced before.
            view.binding.segmentIcon.contentDescription = newValue ?: ""
        }
    }
}
