/*
 * Renders one stop row of a route detail list as an Epoxy model. It fills the row's time, stop
 * name, segment colour, click action, featured or vehicle-availability text, exit name and
 * traffic-info badge from the attributes set on the model. bind writes every view, and unbind
 * removes the click listeners before the holder's view is reused. The layout comes from the
 * constructor, so a subclass can supply another layout; the info, featured-info and exit views are
 * looked up as nullable.
 */
package at.upstream.citymobil.feature.route.detail.epoxy

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.common.setAccessibilityLabel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.VehicleTypeAvailable
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import app.route.getSegmentColor
import app.route.getVehicleAvailabilityText
import app.disruptions.TrafficInfoListener

abstract class RouteDetailSegmentStopModel(@LayoutRes private val defaultLayout: Int = R.layout.item_route_detail_segment_stop) : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var time: OffsetDateTime? = null

    @EpoxyAttribute
    lateinit var label: String

    @EpoxyAttribute
    lateinit var leg: Leg

    @EpoxyAttribute
    var featuredInfo: String? = null

    @EpoxyAttribute
    var exitName: String? = null

    @EpoxyAttribute
    var vehicleTypes: List<VehicleTypeAvailable> = emptyList()

    /**
     * hash = false leaves the lambda out of Epoxy's equality check, so a new lambda instance alone
     * does not count as a changed model.
     */
    @EpoxyAttribute(hash = false)
    var onItemClick: ((String) -> Unit)? = null

    @EpoxyAttribute
    var trafficInfo: TrafficInfoUiModel? = null

    @EpoxyAttribute
    lateinit var trafficInfoListener: TrafficInfoListener

    /**
     * Listeners capture this model and its leg, so clearing them keeps a recycled view from firing
     * for an old stop.
     */
    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        with(holder.itemView) {
            setOnClickListener(null)
            findViewById<ImageView?>(R.id.ivInfo)?.setOnClickListener(null)
        }
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        with(holder.itemView) {
            val ivInfo = findViewById<ImageView>(R.id.ivInfo)
            val tvTime = findViewById<TextView>(R.id.tvTime)
            findViewById<View>(R.id.segment).setBackgroundResource(leg.getSegmentColor())
            time?.let {
                // Uses the locale's short time style, e.g. 14:05 in a 24-hour locale or 2:05 PM in
                // an English US one. With no time, the view is hidden and its text cleared.
                tvTime.text = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(it)
                tvTime.setVisible()
            } ?: run {
                tvTime.text = ""
                tvTime.setGone()
            }
            findViewById<TextView>(R.id.tvStopName).text = label

            // A click reports leg.id. Without a handler, isClickable is reset after clearing the
            // listener, because setOnClickListener marks the view clickable even when given null.
            onItemClick?.let { setOnClickListener { onItemClick?.invoke(leg.id) } }
                ?: setOnClickListener(null).also {
                    isClickable = false
                }
            // Produces one line per vehicle type; an empty list gives an empty string.
            val vehicleAvailabilityText = vehicleTypes.map { it.getVehicleAvailabilityText(context) }.joinToString(separator = System.lineSeparator())

            findViewById<TextView?>(R.id.tvFeaturedInfo)?.let {
                // featuredInfo takes precedence; the availability text is used only when it is
                // null.
                it.text = featuredInfo ?: "$vehicleAvailabilityText"
                it.setVisibleIfNotBlank()
            }

            findViewById<TextView?>(R.id.tvExit)?.let {
                it.text = exitName
                it.setAccessibilityLabel(context.getString(R.string.accessibility_label_exit, exitName))
                it.setVisibleIfNotBlank()
            }

            // Inside apply, categoryId and id belong to trafficInfo, and this is that model, which
            // is passed to the listener. The icon's parent is shown or hidden as a whole together
            // with the info word.
            trafficInfo?.apply {
                ivInfo.setImageResource(TrafficInfoUtil.iconResFor(categoryId))
                ivInfo.contentDescription = holder.itemView.context.getString(TrafficInfoUtil.accessibilityLabelFor(categoryId))
                ivInfo.setOnClickListener { trafficInfoListener.onTrafficInfoChanged(id, this) }
                // Copies the spoken label, so the visible word matches what accessibility services
                // read.
                findViewById<TextView>(R.id.tvInfoWord).text = ivInfo.contentDescription
                (ivInfo.parent as View).setVisible()
            } ?: run {
                (ivInfo.parent as View).setGone()
            }
        }
    }

    /**
     * Defaults to item_route_detail_segment_stop unless a subclass passes another layout.
     */
    override fun getDefaultLayout() = defaultLayout
}
