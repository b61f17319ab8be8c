/*
 * Shows groups of lines as sections, each with a heading and its own grid of line cards. Each map
 * entry is one section: the key is a string resource id for the heading and the value is the list
 * of lines in it. bindGroup sizes the grid's columns from the group's titles and then gives the
 * grid a new LineAdapter that uses the same listener.
 */
package app.lines

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.api.model.lines.Line
import app.ui.binding.LinesGridBinding

class LineGroupAdapter(private val groups: Map<Int, List<Line>>,
                       private val listener: LineListener):
    RecyclerView.Adapter<LineGroupAdapter.LineGroupViewHolder>(){
        override fun onBindViewHolder(holder: LineGroupViewHolder, position: Int) {
            // The position indexes keys and values in the map's iteration order, walking both on
            // each bind.
            holder.bindGroup(groups.keys.elementAt(position),groups.values.elementAt(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineGroupViewHolder {
            val binding = LinesGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LineGroupViewHolder(binding, listener)
        }

        override fun getItemCount(): Int {
            return groups.size
        }

    class LineGroupViewHolder(
        private val binding: LinesGridBinding,
        private val listener: LineListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindGroup(title: Int, values: List<Line>) {
            binding.type.text = itemView.context.resources.getString(title)
            val columnWidth = computeColumnWidth(values)
            binding.linesGrid.setColumnWidth(columnWidth)
            binding.linesGrid.setNumberOfValues(values.size)
            binding.linesGrid.adapter = LineAdapter(columnWidth, values, listener)
        }

    }
}
