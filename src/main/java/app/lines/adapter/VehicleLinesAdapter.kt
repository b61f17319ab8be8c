/*
 * Shows one grid section per vehicle type, in the map's iteration order. Each section gets a
 * heading and a nested LineSelectionAdapter for that type's lines. The column width comes from the
 * section's lines and goes to both the grid and the nested adapter, so cells match the columns.
 */
package app.lines.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lines.LineListener
import app.lines.computeColumnWidth
import app.ui.binding.LinesGridBinding
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.StringUtil

class VehicleLinesAdapter(
    private val items: Map<VehicleType, List<Pair<Line, Boolean>>>,
    private val listener: LineListener
) : RecyclerView.Adapter<VehicleLinesAdapter.VehicleGroupViewHolder>() {

    override fun onBindViewHolder(holder: VehicleGroupViewHolder, position: Int) {
        // A map's keys and values iterate in the same order, so both elementAt calls pick the same
        // entry. elementAt walks each collection, so its cost grows with position.
        holder.bindGroup(items.keys.elementAt(position), items.values.elementAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleGroupViewHolder {
        return VehicleGroupViewHolder(
            LinesGridBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), listener
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class VehicleGroupViewHolder(
        private val binding: LinesGridBinding,
        val listener: LineListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindGroup(type: VehicleType?, values: List<Pair<Line, Boolean>>) {
            // When getVehicleGroupResId returns null, the heading text is not touched in this
            // bind.
            StringUtil.getVehicleGroupResId(type)?.let { binding.type.text = binding.root.context.getString(it) }
            val columnWidth = computeColumnWidth(values.map { it.first })
            binding.linesGrid.setColumnWidth(columnWidth)
            binding.linesGrid.setNumberOfValues(values.size)
            // A new adapter is built on every bind, sized with the same columnWidth that was given
            // to the grid.
            binding.linesGrid.setAdapter(LineSelectionAdapter(columnWidth, values, listener))
        }
    }
}
