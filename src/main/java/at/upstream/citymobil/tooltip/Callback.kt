/*
 * Shows a small popup next to an anchor view and keeps it there while it shows. The Builder
 * inflates and binds the content layout. show measures that content within the screen width minus
 * the bubble's padding, sizes the PopupWindow and places it. It then registers a pre-draw listener
 * on the anchor, plus a slide callback when an ancestor uses a BottomSheetBehavior; both call
 * place. place picks above or below, centres the popup on the anchor within the screen and aims
 * the arrow at the anchor's centre. Dismissal removes both listeners and then calls onDismiss.
 */
package at.upstream.citymobil.tooltip

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The tooltip popup: a PopupWindow holding the content layout in a bubble, placed on the gravity's side of
 * the anchor view (the other side when it doesn't fit there), with the bubble's arrow toward it, within the screen;
 * it moves along with the anchor while it shows.
 */
class Callback private constructor(
    private val anchorView: View,
    private val contentView: View,
    private val gravity: Int,
    private val onDismiss: ((Callback) -> Unit)?,
    cancelable: Boolean,
) {
    val context: Context
        get() = contentView.context

    /**
     * The bubble is the popup's background: its padding sets the room around the content in show,
     * and place sets its gravity and arrowPosition each time.
     */
    private val bubble = TooltipArrowDrawable().apply { setColor(0xFF333333.toInt()) }

    /**
     * Returning true lets the frame draw; the popup is placed again before each draw of the
     * anchor's tree.
     */
    private val follow = ViewTreeObserver.OnPreDrawListener { place(); true }

    /** A bottom sheet that holds the anchor moves it by offsets with no pre-draw as it settles; its slides re-place the popup. */
    private val sheet = generateSequence(anchorView) { it.parent as? View }
        .firstNotNullOfOrNull { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }

    /**
     * Only onSlide matters; state changes are ignored because each slide already moves the popup.
     */
    private val slide = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
        override fun onSlide(bottomSheet: View, slideOffset: Float) = place()
    }

    /**
     * The fourth argument is the window's focusable flag, so the popup takes focus only when
     * cancelable.
     */
    private val popup = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        cancelable
    ).apply {
        isOutsideTouchable = cancelable
        setBackgroundDrawable(bubble)
        // However the popup ends, the listeners added in show are removed here, so neither the
        // anchor's tree nor the sheet calls place afterwards.
        setOnDismissListener {
            anchorView.viewTreeObserver.removeOnPreDrawListener(follow)
            sheet?.removeBottomSheetCallback(slide)
            onDismiss?.invoke(this@Callback)
        }
    }

    val isShowing: Boolean
        get() = popup.isShowing

    fun <T : View> findViewById(id: Int): T = contentView.findViewById(id)

    /**
     * Example: on a 1080 px screen, with 20 px bubble padding on the left and right, the content
     * may be at most 1040 px wide. Content measured at 600 by 200, with 20 px padding at top and
     * bottom, gives a 640 by 240 popup. The size must be set before place, which reads popup.width
     * and popup.height.
     */
    fun show(): Callback {
        val screen = anchorView.resources.displayMetrics
        val pad = Rect().also { bubble.getPadding(it) }
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(screen.widthPixels - pad.left - pad.right, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        popup.width = contentView.measuredWidth + pad.left + pad.right
        popup.height = contentView.measuredHeight + pad.top + pad.bottom
        place()
        anchorView.viewTreeObserver.addOnPreDrawListener(follow)
        sheet?.addBottomSheetCallback(slide)
        return this
    }

    /** Shows the popup at the anchor, or moves it there when it shows already (the anchor moved). */
    private fun place() {
        val screen = anchorView.resources.displayMetrics
        val at = IntArray(2).also { anchorView.getLocationOnScreen(it) }
        // With TOP the popup stays above only while it fits between the screen top and the anchor;
        // with any other gravity it goes below unless it would run past the screen bottom.
        // Example: TOP with the anchor at y 100 and a popup 240 high gives above false.
        val above = if (gravity == Gravity.TOP) at[1] >= popup.height else at[1] + anchorView.height + popup.height > screen.heightPixels
        bubble.gravity = if (above) Gravity.TOP else Gravity.BOTTOM
        // Centred on the anchor, then clamped to the screen: an anchor at x 900 and 100 wide, with
        // a 640 px popup on a 1080 px screen, gives 630, clamped to 440.
        val x = (at[0] + (anchorView.width - popup.width) / 2).coerceIn(0, screen.widthPixels - popup.width)
        // Measured from the popup's left edge; in the example above, 950 minus 440 gives 510.
        bubble.arrowPosition = at[0] + anchorView.width / 2 - x
        val y = if (above) at[1] - popup.height else at[1] + anchorView.height
        // The -1 values keep the current size, so update only moves the window.
        if (popup.isShowing) popup.update(x, y, -1, -1) else popup.showAtLocation(anchorView, Gravity.TOP or Gravity.START, x, y)
    }

    fun dismiss() {
        popup.dismiss()
    }

    /**
     * build throws through checkNotNull when no anchor was set. gravity defaults to 0, which place
     * treats like any gravity other than TOP: below first.
     */
    class Builder(private val context: Context) {
        private var anchorView: View? = null
        private var layoutRes: Int = 0
        private var binder: ((View) -> Unit)? = null
        private var gravity: Int = 0
        private var onDismiss: ((Callback) -> Unit)? = null
        private var cancelable: Boolean = true

        fun setAnchorView(view: View) = apply { anchorView = view }

        fun setContentLayout(@LayoutRes layout: Int, binder: (View) -> Unit) = apply {
            layoutRes = layout
            this.binder = binder
        }

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setOnDismissListener(listener: (Callback) -> Unit) = apply { onDismiss = listener }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): Callback {
            // The binder runs on the fresh view before the Callback exists, so it can fill the
            // content but cannot reach the popup.
            val content = LayoutInflater.from(context).inflate(layoutRes, null)
            binder?.invoke(content)
            return Callback(checkNotNull(anchorView), content, gravity, onDismiss, cancelable)
        }
    }
}
