/*
 * Binds a row whose flex layout MonitorUtil.bindFlexLines fills from the item and its sublines,
 * passing clickListener along. unbind clears the layout's click listener and removes every child,
 * so a recycled row is rebuilt from empty.
 */
package app.monitor

import at.upstream.linzmobil.R
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.FlexLayoutBinding
import at.upstream.citymobil.common.MonitorUtil
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class MonitorSublinesModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var clickListener: MonitorItemListener? = null

    @EpoxyAttribute
    lateinit var item: MonitorFeatureDetailItem

    @EpoxyAttribute
    lateinit var sublines: List<MonitorUtil.MonitorLineModel>

    lateinit var binding: FlexLayoutBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.flexLayout.setOnClickListener(null)
        binding.flexLayout.removeAllViews()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = FlexLayoutBinding.bind(holder.itemView)
        // Stores true under the action_divider key on the root view, for code that reads that tag.
        binding.root.setTag(R.id.action_divider, true)
        MonitorUtil.bindFlexLines(item, sublines, binding, monitorItemListener = clickListener)
    }
}
