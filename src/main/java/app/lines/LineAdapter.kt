/*
 * Shows lines as fixed-width cards in a RecyclerView, each with either a mode icon or the title in
 * a colored square. onCreateViewHolder inflates one binding per holder, and onBindViewHolder
 * passes the shared column width and the item at that position to bindLine. bindLine sets each
 * visibility and description on every bind, so a reused holder keeps nothing from its previous
 * line. Taps on a card go to the LineListener given to the adapter.
 */
package app.lines

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LineUtil
import at.upstream.common.dpToPx
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import app.ui.binding.LineItemBinding2

class LineAdapter(
    private val columnWidth: Int,
    private val items: List<Line>,
    private val listener: LineListener
) : RecyclerView.Adapter<LineAdapter.LineViewHolder>() {

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        holder.bindLine(columnWidth, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        val binding = LineItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return LineViewHolder(binding, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class LineViewHolder(private val binding: LineItemBinding2, private val lineListener: LineListener) : RecyclerView.ViewHolder(binding.root) {
        fun bindLine(columnWidth: Int, item: Line) {
            val icon = IconUtil.getLineIconForMode(item, true, false)
            // Resource 0 is set when there is no icon; the icon view is then hidden and the title
            // square shown instead.
            binding.ivLineIcon.setImageResource(icon?.icon ?: 0)
            binding.ivLineIcon.setVisibleOrGone(icon != null)
            binding.ivLineIcon.contentDescription = icon?.description?.let {
                binding.root.context.getString(it)
            } ?: LineUtil.getLineDisplayName(item, binding.root.context)
            binding.tvLinesSquare.setVisibleOrGone(icon == null)
            // columnWidth is in dp and is converted to pixels here, so all cards from this adapter
            // share one width.
            binding.cardLine.layoutParams.width = columnWidth.dpToPx()
            val context = itemView.context

            // The !! throws if no color is found for this line.
            val backgroundColor = ContextCompat.getColor(context, ColorUtil.colorForLine(item)!!.color)
            binding.cardLine.setCardBackgroundColor(backgroundColor)

            val foregroundColor = ContextCompat.getColor(context, ColorUtil.colorForLineOrDefault(item)!!.color)
            binding.tvLinesSquare.setTextColor(foregroundColor)
            binding.tvLinesSquare.text = item.title
            // The disruption label is appended to the title for accessibility; otherwise the
            // description is cleared so a reused holder drops an old label.
            if (item.disruption) {
                binding.tvLinesSquare.contentDescription =
                    "${binding.tvLinesSquare.text} " + binding.root.context.getString(R.string.accessibility_label_line_has_disruption)
            } else {
                binding.tvLinesSquare.contentDescription = null
            }

            binding.vLineDisruption.setVisibleOrGone(item.disruption)

            // Each bind replaces the listener, so a tap reports the item bound last.
            binding.cardLine.setOnClickListener{ onItemClick(this, item, it)}
        }

        fun onItemClick(holder:LineViewHolder, item: Line, view: View){
            holder.lineListener.onLineClick(item)
        }

    }
}
