/*
 * Binds an Epoxy row for one transport mode switch. It shows the mode's title, sets the checkbox
 * from checked, and on click passes the mode and the checkbox's state to onCheckedChange.
 */
package app.routefilter

import app.offer.holder.ItemViewHolder
import app.ui.binding.MobilitySwitchBinding
import at.upstream.common.setVisibleOrGone
import at.upstream.route.TransportMode
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class RouteFilterModel : EpoxyModelWithHolder<ItemViewHolder>() {

    var checked: Boolean = true

    lateinit var routeFilterOption: TransportMode

    var showDivider: Boolean = true

    lateinit var binding: MobilitySwitchBinding

    lateinit var onCheckedChange: ((TransportMode, Boolean) -> Unit)

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = MobilitySwitchBinding.bind(holder.itemView)
        with(binding) {
            cbMobility.setText(routeFilterOption.title)
            cbMobility.setChecked(checked)
            // The checkbox's current state is read at click time, and checked is not updated here,
            // so the model keeps its built value until it is bound again.
            cbMobility.setOnClickListener { onCheckedChange.invoke(routeFilterOption, cbMobility.isChecked) }
            vDivider.setVisibleOrGone(showDivider)
        }
    }
}
