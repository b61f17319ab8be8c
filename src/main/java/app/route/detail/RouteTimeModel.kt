/*
 * Binds the end row of a route: the arrival time in the locale's short time style and the display
 * name of the place the route goes to, with a divider that can be turned off.
 */
package app.route.detail

import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Route
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import app.ui.binding.AddressTimeBinding2
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

@EpoxyModelClass(layout = R.layout.address_time_2)
abstract class RouteTimeModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute @set:JvmSynthetic lateinit var route: Route
    /**
     * Defaults to true, so the divider shows unless the caller sets false; false removes it from
     * the layout entirely.
     */
    @EpoxyAttribute var showDivider = true

    private lateinit var binding: AddressTimeBinding2

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = AddressTimeBinding2.bind(holder.itemView)
        binding.divider.setVisibleOrGone(showDivider)
        val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        binding.tvTime.text = formatter.format(route.arrivalTime)
        binding.tvAddress.text =  route.to.getDisplayName(binding.root.context)
    }
}
