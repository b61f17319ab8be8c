package app.ui.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 *  Adds a decoration to every view except the last one.
 */
class DividerDecoration2(
    context: Context,
    @DrawableRes drawableRes: Int
) : RecyclerView.ItemDecoration() {
    /**
     * When this is null, onDrawOver draws nothing.
     */
    var drawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.drawable
        if (divider != null) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            // The last item comes from the adapter item count, not the attached children. For
            // example, 5 items draw below whichever of items 0 to 3 are attached, and getChildAt
            // is only asked for attached views.
            val childCount = parent.adapter!!.itemCount
            for (i in 0 until parent.childCount) {
                val child: View? = parent.getChildAt(i)
                if (child != null && parent.getChildAdapterPosition(child) in 0 until childCount - 1) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // Each divider starts below the child's bottom margin and is as tall as the
                    // drawable's intrinsic height.
                    val top = child.bottom + params.bottomMargin
                    val bottom = top + divider.intrinsicHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        }
    }
}
