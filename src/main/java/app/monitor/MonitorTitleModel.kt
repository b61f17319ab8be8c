/*
 * Binds a title row for a monitor item: title text with fallbacks, a subtitle or default string, a
 * fixed icon, and a row click that dispatches the item to clickListener. unbind removes that click
 * handler.
 */
package app.monitor

import android.view.View
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.LineItemBinding
import at.upstream.common.resetContentDescription
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

@EpoxyModelClass
abstract class MonitorTitleModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    lateinit var item: MonitorFeatureDetailItem

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var subtitle: String? = null

    @EpoxyAttribute
    var clickListener: MonitorItemListener? = null

    lateinit var binding: LineItemBinding

    private fun onRowClicked(model: MonitorTitleModel, view: View) {
        model.clickListener?.dispatch(model.item)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        holder.itemView?.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = LineItemBinding.bind(holder.itemView)

        // The explicit title wins, then the feature's properties title, then an empty string.
        val text =
            title ?: (item.feature.properties?.title ?: "")
        binding.tvTitle.text = text.uppercase(Locale.getDefault())
        // The title's content description is reset on every bind, since the holder may be reused.
        binding.tvTitle.resetContentDescription()
        // With no subtitle the monitor_pt_subtitle string is shown; also returns the non-null
        // value, so the elvis branch runs only on null.
        subtitle?.also { binding.tvSubTitle.text = it }
            ?: binding.tvSubTitle.setText(R.string.monitor_pt_subtitle)
        // The same icon is set and made visible on every bind, whatever the item.
        binding.ivIcon.setImageResource(R.drawable.ic_accessible_dot)
        binding.ivIcon.setVisible()
        binding.root.setOnClickListener { view -> onRowClicked(this, view) }
    }
}
