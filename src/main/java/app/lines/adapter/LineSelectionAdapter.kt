/*
 * Lists lines with their checked state, one LineSelectionView per row. Each row is 36dp high, has
 * an 8dp bottom margin and takes its width from the caller. Tapping a row's toggle passes that
 * row's Line to the LineListener.
 */
package app.lines.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.lines.LineListener
import app.ui.binding.LineStateBinding
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ui.LineSelectionView
import at.upstream.common.dpToPx

/**
 * itemWidth is in dp and is converted to pixels at bind time. In each items pair, second is the
 * line's checked state.
 */
class LineSelectionAdapter(
    private val itemWidth: Int,
    private val items: List<Pair<Line, Boolean>>,
    private val listener: LineListener
) : RecyclerView.Adapter<LineSelectionAdapter.LineViewHolder>() {

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        holder.bindItem(itemWidth, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        val itemView = LineSelectionView(parent.context)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            36.dpToPx()
        )
        lp.setMargins(0, 0, 0, 8.dpToPx())
        itemView.layoutParams = lp
        return LineViewHolder(itemView, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class LineViewHolder(itemView: LineSelectionView, private val lineListener: LineListener) : RecyclerView.ViewHolder(itemView) {

        private val binding: LineStateBinding = LineStateBinding.bind(itemView)

        fun bindItem(itemWidth: Int, item: Pair<Line, Boolean>) {
            // This replaces the MATCH_PARENT width set in onCreateViewHolder with the caller's
            // width on every bind.
            binding.root.layoutParams.width = itemWidth.dpToPx()
            (binding.root as LineSelectionView).bind(item.first, item.second)
            binding.lineToggle.isChecked = item.second
            // The listener is set again on each bind, so a recycled holder reports the line it
            // currently shows.
            binding.lineToggle.setOnClickListener { lineListener.onLineClicked(item.first) }
        }
    }

}
