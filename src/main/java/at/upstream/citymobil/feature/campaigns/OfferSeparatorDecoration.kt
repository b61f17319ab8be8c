/*
 * Draws list dividers inset by the theme's list item start and end padding. No divider is drawn
 * next to a form header row, and a 16dp gap is added above each header row.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.upstream.common.ui.Dimension
import at.upstream.common.ui.DividerDecoration
import at.upstream.linzmobil.R

class OfferSeparatorDecoration(context: Context) : DividerDecoration(
    context,
    Dimension.AttrDimension(android.R.attr.listPreferredItemPaddingStart),
    Dimension.AttrDimension(android.R.attr.listPreferredItemPaddingEnd),
) {

    /**
     * This is resolved once, from the context, into a pixel offset.
     */
    private val headerOffset = Dimension.DpDimension(16).resolve(context)

    /**
     * A divider is drawn below a child only if there is a next view and neither view is a header.
     * This means the last visible item and the rows just above headers get none.
     */
    override fun shouldDrawDivider(parent: RecyclerView, child: View, nextView: View?): Boolean {
        return parent.getChildViewHolder(child).itemViewType != R.layout.item_form_field_header &&
            nextView != null && parent.getChildViewHolder(nextView)
            .itemViewType != R.layout.item_form_field_header
    }

    /**
     * For example, a header row gets a top offset of 16dp in pixels, and every other row gets
     * none.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildViewHolder(view).itemViewType == R.layout.item_form_field_header) {
            outRect.set(0, headerOffset, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    companion object
}
