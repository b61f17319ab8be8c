/*
 * Binds a title row with an optional icon and subtitle. The whole row dispatches the attached
 * feature to clickListener only when a feature is set, and unbind removes that click handler.
 */
package app.monitor

import android.view.View
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.LineItemBinding
import at.upstream.common.setVisibleOrGone
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

@EpoxyModelClass
abstract class MonitorIconTitleModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var clickListener: MonitorItemListener? = null

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    var iconRes: Int? = null

    @EpoxyAttribute
    var contentDescription: String? = null

    @EpoxyAttribute
    var feature: MonitorFeatureDetailItem? = null

    lateinit var binding: LineItemBinding

    /**
     * Dispatches through the model's listener; nothing happens when no listener is set.
     */
    private fun onRowClicked(model: MonitorIconTitleModel, feature: MonitorFeatureDetailItem, view: View) {
        model.clickListener?.dispatch(feature)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        holder.itemView?.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = LineItemBinding.bind(holder.itemView)

        binding.tvTitle.apply {
            text = title.uppercase(Locale.getDefault())
            // Inside apply this assigns the TextView's own content description, a lowercase form
            // of the title, not the model's contentDescription attribute.
            contentDescription =
                title.lowercase(Locale.getDefault())
        }
        // Here contentDescription is the model attribute, shown as the subtitle; null becomes
        // empty text.
        binding.tvSubTitle.text = contentDescription.orEmpty()
        // The icon view is gone when no resource is given, and the image is set only otherwise.
        binding.ivIcon.setVisibleOrGone(iconRes != null)
        iconRes?.also { binding.ivIcon.setImageResource(it) }
        feature?.let {
            binding.root.setOnClickListener { view ->
                onRowClicked(this, it, view)
            }
        }
    }
}
