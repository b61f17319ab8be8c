/*
 * Draws a filled rounded rectangle with a triangular arrow on its top or bottom edge, as a tooltip
 * background. Bounds changes and changes to gravity or arrowPosition all go through updateBounds.
 * It insets the bounds by the arrow height, rebuilds the cached path and invalidates, and draw
 * only fills that path. Because getPadding reports the same inset, the host places content inside
 * the rectangle while the arrow sits in the reserved margin.
 */
package at.upstream.citymobil.tooltip

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity

internal class TooltipArrowDrawable : Drawable() {
    private val paint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

    /**
     * Horizontal arrow centre in the drawable's own pixel coordinates. It is clamped when the path
     * is built, so out-of-range values are allowed.
     */
    var arrowPosition: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateBounds(bounds)
            }
        }

    /**
     * Sizes are scaled from dp by system display density. At density 2 the arrow is 48 by 24 px
     * and cornerRadius is 8 px.
     */
    private val arrowWidth = (24 * Resources.getSystem().displayMetrics.density).toInt()
    private val arrowHeight = (12 * Resources.getSystem().displayMetrics.density).toInt()
    private val cornerRadius = 4 * Resources.getSystem().displayMetrics.density

    /**
     * The same inset is used on all four sides, so the arrow tip, which extends arrowHeight past
     * the content edge, stays inside the bounds on either edge.
     */
    private val padding = Rect(arrowHeight, arrowHeight, arrowHeight, arrowHeight)

    private val path = Path()
    private val contentBounds = Rect()
    private val cornerBounds = RectF()

    fun setColor(color: Int) {
        paint.color = color
    }

    /**
     * TOP puts the arrow on the bottom edge pointing down, and BOTTOM puts it on the top edge
     * pointing up; any other value draws no arrow.
     */
    var gravity = Gravity.TOP
        set(value) {
            if (field == value) return
            field = value
            updateBounds(bounds)
        }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateBounds(bounds)
    }

    private fun updateBounds(bounds: Rect) {
        contentBounds.set(
            bounds.left + padding.left,
            bounds.top + padding.top,
            bounds.right - padding.right,
            bounds.bottom - padding.bottom
        )
        updatePath(contentBounds)
        invalidateSelf()
    }

    private fun updatePath(bounds: Rect) {
        // Indexed assignment calls RectF.set(left, top, right, bottom), giving a square
        // cornerRadius on a side in the top-right corner. Each corner arc below is drawn in such a
        // square, moved by changing two of its edges.
        cornerBounds[bounds.right - cornerRadius
                , bounds.top.toFloat()
                , bounds.right.toFloat()
        ] = bounds.top + cornerRadius
        path.rewind()

        // draw top edge
        path.moveTo(cornerBounds.left, cornerBounds.top)
        if (gravity == Gravity.BOTTOM) {
            addTopArrow(bounds, arrowPosition)
        }
        path.arcTo(cornerBounds, 270f, 90f, false)

        // draw right edge
        cornerBounds.top = bounds.bottom - cornerRadius
        cornerBounds.bottom = bounds.bottom.toFloat()
        path.arcTo(cornerBounds, 0f, 90f, false)

        // draw bottom edge
        if (gravity == Gravity.TOP) {
            addBottomArrow(bounds, arrowPosition)
        }

        // draw left edge
        cornerBounds.left = bounds.left.toFloat()
        cornerBounds.right = bounds.left + cornerRadius
        path.arcTo(cornerBounds, 90f, 90f, false)

        // draw top left corner
        cornerBounds.top = bounds.top.toFloat()
        cornerBounds.bottom = bounds.top + cornerRadius
        path.arcTo(cornerBounds, 180f, 90f, false)

        path.close()
    }

    private fun addTopArrow(bounds: Rect, arrowPosition: Int) {
        // Keeps the arrow's base clear of the corners. At density 2 with content from 24 to 176,
        // the centre is held between 56 and 144, so position 10 becomes 56. If the content is too
        // narrow for both limits, maxOf returns the lower one.
        val arrow =
            clamp(
                bounds.left + cornerRadius + arrowWidth / 2f,
                bounds.right - cornerRadius - arrowWidth / 2f,
                arrowPosition.toFloat()
            )
        path.lineTo(arrow - arrowWidth / 2f, bounds.top.toFloat())
        path.lineTo(arrow, bounds.top - arrowHeight.toFloat())
        path.lineTo(arrow + arrowWidth / 2f, bounds.top.toFloat())
    }

    private fun addBottomArrow(bounds: Rect, arrowPosition: Int) {
        val arrow =
            clamp(
                bounds.left + cornerRadius + arrowWidth / 2f,
                bounds.right - cornerRadius - arrowWidth / 2f,
                arrowPosition.toFloat()
            )
        path.lineTo(arrow + arrowWidth / 2f, bounds.bottom.toFloat())
        path.lineTo(arrow, bounds.bottom + arrowHeight.toFloat())
        path.lineTo(arrow - arrowWidth / 2f, bounds.bottom.toFloat())
    }

    override fun getPadding(outPadding: Rect): Boolean {
        outPadding.set(padding)
        return true
    }

    private fun clamp(min: Float, max: Float, value: Float): Float {
        return maxOf(min, minOf(max, value))
    }
}
