/*
 * Adds a DividerDecoration2 that draws the given drawable below every item except the last.
 */
package app.ui.recyclerview

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.attachDivider(
    @DrawableRes drawableRes: Int
) {
    val divider = DividerDecoration2(context, drawableRes)
    divider.drawable = ContextCompat.getDrawable(context, drawableRes)
    addItemDecoration(divider)
}
