/*
 * Binds the start row of a route: the departure time in the locale's short time style and the
 * display name of the place the route starts from, resolved with the view's context.
 */
package app.route.detail

import at.upstream.linzmobil.R
import at.upstream.route.api.model.Route
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import app.ui.binding.AddressTimeBinding
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

@EpoxyModelClass(layout = R.layout.address_time)
abstract class RouteStopModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute @set:JvmSynthetic lateinit var route: Route

    private lateinit var binding: AddressTimeBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = AddressTimeBinding.bind(holder.itemView)
        val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        binding.tvTime.text = formatter.format(route.departureTime)
        // The start row uses from, while RouteTimeModel shows to.
        binding.tvAddress.text =  route.from.getDisplayName(binding.root.context)
    }
}
