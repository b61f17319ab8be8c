/*
 * Shows a list of icons from a map keyed by position, where each value pairs an image resource
 * with a description string resource. It keeps the parent view and a selected position so a click
 * can move the selected state from one row's view to another.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FavoriteIconBinding

class SelectableAdapter(private val items: HashMap<Int, Pair<Int, Int>>): RecyclerView.Adapter<SelectableAdapter.IconViewHolder>() {

    lateinit var parentView: ViewGroup
    var selectedPosition: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        parentView = parent
        return IconViewHolder(
            FavoriteIconBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        // getValue throws if a position from 0 to size minus one has no key, so the map needs a
        // key for each of those positions.
        holder.bind(items.getValue(position).first, items.getValue(position).second, position)

        holder.itemView.isSelected = position == selectedPosition
    }

    override fun getItemCount() = items.size

    inner class IconViewHolder(private val binding: FavoriteIconBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(icon: Int, description: Int, position: Int) {
            with(binding) {
                this.icon.setImageResource(icon)
                this.icon.contentDescription = binding.root.context.getString(description)
                root.setOnClickListener { onItemClick(this@SelectableAdapter, position, it) }
            }
        }

        private fun onItemClick(adapter: SelectableAdapter, position: Int, view: View) {
            with(adapter) {
                // Nothing changes while selectedPosition is null; otherwise the child at the old
                // index is cleared, this row is marked and its position stored.
                selectedPosition?.let {
                    parentView.getChildAt(it)?.isSelected = false
                    binding.root.isSelected = true

                    selectedPosition = position
                }
            }
        }
    }
}
