/*
 * Epoxy row for a public-transport monitor entry. On bind it clears the title and its description,
 * sets a fixed subtitle and wires a row click that passes item to model. A click does nothing if
 * either of them is null.
 */
package app.infocards

import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.LineItemBinding
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class MonitorPtModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Receives the row's click; while it is null, clicks have no effect.
     */
    @JvmField
    var model: MonitorItemListener? = null

    /** The stop the row titles; a click hands it to [model]. */
    @JvmField
    var item: MonitorFeatureDetailItem? = null

    lateinit var binding: LineItemBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = LineItemBinding.bind(holder.itemView)
        // The title is cleared on each bind, so a recycled view shows no earlier text.
        binding.tvTitle.text = null
        binding.tvTitle.contentDescription = null
        binding.tvSubTitle.setText(R.string.monitor_pt_subtitle)
        binding.root.setOnClickListener { item?.let { model?.onMonitorItemClicked(it) } }
    }
}
