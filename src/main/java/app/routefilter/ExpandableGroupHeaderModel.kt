/*
 * Binds an Epoxy header row for a collapsible group with an icon, a title, a selected/total
 * counter and an arrow turned by expanded. A click does not change expanded itself. It reports
 * headerId and the opposite state to expandListener, so the row only changes when it is bound
 * again.
 */
package app.routefilter

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.offer.holder.ItemViewHolder
import app.ui.binding.ArrowItemBinding
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ExpandableGroupHeaderModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @DrawableRes
    var iconRes: Int = 0

    @StringRes
    var titleRes: Int = 0

    var selectedCount: Int = 0

    var totalCount: Int = 0

    var expanded: Boolean = false

    var showTopDivider: Boolean = true

    var showDivider: Boolean = true

    /**
     * expandListener and headerId must be set before bind or a click, or the access throws.
     */
    lateinit var expandListener: ExpandListener

    lateinit var headerId: String

    private lateinit var binding: ArrowItemBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ArrowItemBinding.bind(holder.itemView)
        with(binding) {
            ivIcon.setImageResource(iconRes)
            tvTitle.setText(titleRes)
            tvCount.text = "$selectedCount / $totalCount"
            ivArrow.rotation = if (expanded) 0f else 180f
            // The format args are the title text, selectedCount and totalCount, and expanded picks
            // which string is used.
            root.contentDescription = root.context.getString(if (expanded) R.string.accessibility_label_close_group else R.string.accessibility_label_open_group).format(tvTitle.text, selectedCount, totalCount)
            root.setOnClickListener(::toggleExpanded)
            vDivider.setVisibleOrGone(showDivider)
        }
    }

    private fun toggleExpanded(view: View) {
        expandListener.onExpandClicked(headerId, !expanded)
    }

}
