/*
 * Adds spacing around each RecyclerView item and paints divider lines between rows and,
 * optionally, between columns. getItemOffsets reserves the space, and onDraw then draws with one
 * Paint whose color is resolved once in init from the dividerColor resource id. Both draw passes
 * read the column count from the RecyclerView's GridLayoutManager, or use 1 for any other layout
 * manager. onDraw passes true to both, so neither draws after the last row or column.
 */
package app.offer.holder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.linzmobil.R
import at.upstream.common.dpToPx

class SpacingItemDecoration(private val context: Context,
                                 private val spanCount: Int = 1,
                                 private var offset: Int = 0,
                                 private val dividerColor: Int = R.color.divider,
                                 private val showVertical: Boolean = false,
                                 private val dividerInset: Int = 0): RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
        val color: Int = ContextCompat.getColor(context, dividerColor)
        paint.color = color
        paint.strokeWidth = spanCount.dpToPx().toFloat()
    }

    private fun RecyclerView.getSpanCount(): Int {
        return if (layoutManager is GridLayoutManager) {
            (layoutManager as GridLayoutManager).spanCount
        } else {
            1
        }
    }
    private fun drawVerticalDividers(c: Canvas, parent: RecyclerView, lastVisible: Boolean) {
        val spanCount2 = parent.getSpanCount()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Indexes run over attached children, not adapter positions. With 3 columns, children
            // 2 and 5 are skipped, leaving no line after the last column.
            if (lastVisible && (i % spanCount2 == spanCount2 - 1)) continue
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val startX: Int = child.right + params.rightMargin
            // Each line stops 10 dp plus dividerInset short of the child's top and bottom.
            val startY: Int = child.top + 10.dpToPx() + dividerInset.dpToPx()
            val stopY: Int = child.bottom - 10.dpToPx() - dividerInset.dpToPx()
            c.drawLine(startX.toFloat(), startY.toFloat(), startX.toFloat(), stopY.toFloat(), paint)
        }
    }

    private fun drawHorizontalDividers(c: Canvas, parent: RecyclerView, lastVisible: Boolean) {
        val startX: Int = parent.paddingLeft
        val stopX: Int = parent.width - parent.paddingRight

        val spanCount2 = parent.getSpanCount()
        val childCount = parent.childCount

        // Steps to the first child of each row and draws one line under it across the padded
        // width.
        for (i in 0 until childCount step spanCount2) {
            // Skips the last row. With 7 children and 3 columns, i is 0, 3 and 6, and only 6 is
            // skipped because 7 - 6 = 1 ≤ 3.
            if (lastVisible && (childCount - i <= spanCount2)) continue
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val startY: Int = child.bottom + params.bottomMargin
            c.drawLine(startX.toFloat() + dividerInset.dpToPx(), startY.toFloat(), stopX.toFloat() - dividerInset.dpToPx(), startY.toFloat(), paint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Replaces whatever super set: offset above each item and spanCount + offset below, used
        // as raw pixels, not dp.
        outRect.set(0, offset, 0, spanCount + offset)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        drawHorizontalDividers(c, parent, true)

        if (showVertical) {
            drawVerticalDividers(c, parent, true)
        }
    }
}
