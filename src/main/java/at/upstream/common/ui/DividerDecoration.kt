/*
 * Draws the theme's listDivider drawable at the bottom edge of every RecyclerView item except the
 * last, inset by start and end paddings that are resolved once at construction. onDraw works out
 * the horizontal span and clipping, then for each adjacent pair of children asks shouldDrawDivider
 * and hands painting to drawDivider. Both hooks are open, so subclasses can skip or restyle
 * individual dividers. A single bounds Rect is reused for every draw.
 */
package at.upstream.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.roundToInt

open class DividerDecoration(
    context: Context,
    paddingStart: Dimension,
    paddingEnd: Dimension
) : RecyclerView.ItemDecoration() {

    private val startPadding: Int
    private val endPadding: Int

    private val bounds: Rect
    private val divider: Drawable

    companion object {
        private val ATTRS = intArrayOf(
            android.R.attr.listDivider
        )
    }

    init {
        startPadding = paddingStart.resolve(context)
        endPadding = paddingEnd.resolve(context)
        bounds = Rect()
        val a = context.obtainStyledAttributes(ATTRS)
        // Construction fails when the theme defines no listDivider.
        divider = a.getDrawable(0) ?: throw IllegalStateException("No divider set in theme")
        a.recycle()
    }

    open fun shouldDrawDivider(
        parent: RecyclerView,
        child: View,
        nextChild: View?
    ): Boolean {
        return true
    }

    open fun drawDivider(
        parent: RecyclerView,
        left: Int,
        right: Int,
        canvas: Canvas,
        child: View
    ) {
        parent.getDecoratedBoundsWithMargins(child, bounds)
        // Adding translationY lets the divider follow an item while it animates. The divider is
        // drawn inside the item's bottom edge, intrinsicHeight pixels tall, rather than below it.
        val bottom = bounds.bottom + child.translationY.roundToInt()
        val top = bottom - divider.intrinsicHeight
        divider.setBounds(left, top, right, bottom)
        // The divider fades with its item; for example, an alpha of 0.5 gives 127.
        divider.alpha = (child.alpha * 255).toInt()
        divider.draw(canvas)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            // The larger of the configured padding and the view's own padding wins, so dividers
            // stay out of the padded area. For example, startPadding 16 and paddingLeft 24 give
            // left = 24.
            left = max(startPadding, parent.paddingLeft)
            right = parent.width - max(endPadding, parent.paddingRight)
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = startPadding
            right = parent.width - endPadding
        }

        val childCount = parent.childCount
        val lastIndex = childCount - 1
        // The last child gets no divider
        for (i in 0 until lastIndex) {
            val child: View = parent.getChildAt(i)
            val nextChild: View? = if (i < lastIndex) parent.getChildAt(i + 1) else null
            if (shouldDrawDivider(parent, child, nextChild)) {
                drawDivider(parent, left, right, canvas, child)
            }
        }

        // Undoes the clip set above, so later drawing on the canvas is unaffected.
        canvas.restore()
    }
}
