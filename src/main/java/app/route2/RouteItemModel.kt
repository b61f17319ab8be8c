/*
 * Renders one route row in a list built with Epoxy. bind reads the lateinit route, sortCriteria
 * and routeViewModel, so all three must be set before bind runs. It then formats the departure and
 * arrival times and the duration, stresses the label that matches the sort order, and shows the
 * distance only for routes that are not public transport. It picks an info or alert icon from the
 * traffic information on transit legs, draws proportional leg segments, and builds a spoken
 * content description. binding and duration are set in bind, and bindSortLabel and bindLegViews
 * depend on both.
 */
package app.route2

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.disruptions.TrafficInfoMapper
import app.offer.holder.ItemViewHolder
import app.route.getLegIcon
import app.route.getLegLabel
import app.route.getLegTextColor
import app.route.getSegmentColor
import app.ui.binding.SegmentsBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.AccessibilityUtil
import at.upstream.citymobil.common.LineUtil
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.common.isTrafficInfoCategory
import at.upstream.citymobil.common.ui.RouteSegmentView
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.Arrival
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.ChangeCount
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.Co2
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.Departure
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.DisposableDelegate
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.TravelMode
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.flexbox.FlexboxLayout
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.max
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

abstract class RouteItemModel : EpoxyModelWithHolder<ItemViewHolder>() {
    var filterDisposable: Disposable by DisposableDelegate()

    @set:JvmSynthetic
    lateinit var routeViewModel: RouteViewModel

    @set:JvmSynthetic
    lateinit var sortCriteria: SortOrder

    var showDivider: Boolean = true

    /**
     * Only disposes filterDisposable here; nothing in this class assigns it.
     */
    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)

        filterDisposable.dispose()
    }

    lateinit var binding: SegmentsBinding

    lateinit var duration: Pair<String, String>

    @set:JvmSynthetic
    lateinit var route: Route
    /**
     * Draws one RouteSegmentView per leg into flSegments, in leg order.
     */
    fun bindLegViews(route: Route) = with(binding) {
        // Rows are recycled, so old segments are removed first; without this, segments from
        // earlier binds would pile up.
        flSegments.removeAllViews()
        route.legs.forEach {
            val segmentView = RouteSegmentView(root.context)
            val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Leftover width is shared in proportion to leg duration: legs of 300 s and 600 s grow
            // 1:2. The floor of 1 keeps a zero-second leg from getting a grow factor of 0.
            layoutParams.flexGrow = max(it.duration.inSeconds, 1L).toFloat()
            segmentView.layoutParams = layoutParams
            segmentView.setBackgroundColor(ContextCompat.getColor(segmentView.context, it.getSegmentColor()))
            // A leg with an icon shows the icon and its spoken description; a leg without one
            // falls back to a coloured text label.
            it.getLegIcon()?.let { legIcon ->
                segmentView.icon = ContextCompat.getDrawable(segmentView.context, legIcon.icon)
                segmentView.iconContentDescription = segmentView.resources.getString(legIcon.description)
            } ?: run {
                segmentView.title = it.getLegLabel(segmentView.context)
                segmentView.titleColor = ContextCompat.getColor(segmentView.context, it.getLegTextColor())
            }
            flSegments.addView(segmentView)
        }
    }

    /**
     * Needs route and duration, so it only works after bind has set them.
     */
    fun bindSortLabel(sortOrder: SortOrder) = with(binding) {
        // Departure sets tvStart in Title2 and Arrival sets tvEnd in Title2; any other order
        // (Duration, Co2, ChangeCount) sets tvSort in Title2 instead.
        tvStart.setTextAppearance(if (sortOrder == Departure) R.style.Title2 else R.style.Body1)
        tvSort.setTextAppearance(if (sortOrder != Departure && sortOrder != Arrival) R.style.Title2 else R.style.Body1)
        tvEnd.setTextAppearance(if (sortOrder == Arrival) R.style.Title2 else R.style.Body1)
        tvSort.text = when (sortOrder) {
            // A missing CO2 value is shown as 0 grams.
            Co2 -> root.context.getString(R.string.value_co2, String.format("%1d", route.co2Emission?.inGrams ?: 0L) + " " + root.context.getString(R.string.weight_unit_gram))
            // Null transfers count as 0 both for choosing the plural form and for the number
            // shown.
            ChangeCount -> root.context.resources.getQuantityString(R.plurals.route_filter_change_plural, route.transfers ?: 0, route.transfers ?: 0)
            else -> duration.first
        }
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = SegmentsBinding.bind(holder.itemView)

        with(binding) {
            val context = root.context

            //region basic route information
            duration = TimeUtil.describeFromNowIn(context, route.duration.inSeconds, TimeUnit.SECONDS)
            val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

            tvStart.text = formatter.format(route.departureTime)
            tvEnd.text = formatter.format(route.arrivalTime)

            bindSortLabel(sortCriteria)

            // Public-transport routes hide llInfo and add an empty distance part to the
            // description. Other modes show the distance and speak its accessibility label.
            val distanceLabel = if (route.type == TravelMode.PT) {
                llInfo.setGone()
                ""
            } else {
                llInfo.setVisible()
                DistanceResult(route.distance.inMeters.toDouble()).let {
                    tvDistance.text = it.toDisplayString(context)
                    it.toAccessibilityLabel(context)
                }
            }
            //endregion

            //region traffic information
            val trafficInfos = route.legs.filterIsInstance<Leg.TransitLeg>()
                .flatMap { it.trafficInformation }
                .map { TrafficInfoMapper.toTrafficInfoUiModel(it) }
            // Any info in an alert category switches the icon to ic_alert_brand; otherwise the
            // info icon is used.
            val hasAlertTrafficInfos = trafficInfos.any { it.isTrafficInfoCategory() }
            // The icon is visible only if at least one info has a category outside the excluded
            // set. The spoken disruption note at the end depends only on trafficInfos being
            // non-empty.
            val hasTrafficInfo = trafficInfos.any { it.categoryId !in TrafficInfoUtil.excludedCategoryIds() }
            ivInfo.setVisibleOrGone(hasTrafficInfo)
            binding.ivInfo.setImageResource(if (hasAlertTrafficInfos) R.drawable.ic_alert_brand else R.drawable.ic_info_brand_full)
            //endregion

            bindLegViews(route)

            // Selects this route by uuid and switches the map to the route-detail screen.
            root.setOnClickListener { routeViewModel.selectRoute(route.uuid); App.instance.mapStateHolder.setRouteState(MapStateHolder.MapScreen.RouteDetail) }
            vItemDivider.setVisibleOrGone(showDivider)

            val departureLabel = context.getString(R.string.accessibility_label_time_of_departure)
            val arrivalLabel = context.getString(R.string.accessibility_label_time_of_arrival)
            val disruptionLabel = context.getString(R.string.accessibility_label_route_disruption)

            // Blank leg labels are skipped; the separator is omitted after the last leg
            val vehicles = StringBuilder().apply {
                // Transit legs read as "<vehicle type>: <line name>", with an empty type if none
                // is found. Bike, car and taxi legs use the operator's label, or the personal or
                // taxi fallback.
                route.legs.forEach { leg ->
                    val legLabel = when (leg) {
                        is Leg.TransitLeg -> LineUtil.toLine(leg.line).let { line ->
                            (AccessibilityUtil.getVehicleTypeStringRes(line)?.let { res -> context.getString(res) } ?: "") + ": " + LineUtil.getLineDisplayName(line, context)
                        }
                        is Leg.BicycleLeg -> context.getString(AccessibilityUtil.getOperatorStringRes(Operator.findOperator(leg.vehicle?.provider)) ?: R.string.accessibility_label_personal_bike)
                        is Leg.CarLeg -> context.getString(AccessibilityUtil.getOperatorStringRes(Operator.findOperator(leg.vehicle?.provider)) ?: R.string.accessibility_label_personal_car)
                        is Leg.TaxiLeg -> context.getString(AccessibilityUtil.getOperatorStringRes(Operator.findOperator(leg.vehicle?.provider)) ?: R.string.accessibility_label_transport_type_car_taxi)
                        is Leg.WalkLeg -> context.getString(R.string.accessibility_label_transport_type_pedestrian)
                        is Leg.TransferLeg -> context.getString(R.string.accessibility_label_transport_type_change)
                        else -> ""
                    }
                    if (legLabel.isNotBlank()) {
                        append(legLabel)
                        // This check compares the leg itself with the last leg, not whether any
                        // later leg produces a label.
                        if (leg != route.legs.last()) {
                            append(", ")
                        }
                    }
                }
                // Both inserts go at index 0, so the space goes in first and the route-lines label
                // ends up in front of it: "<label> <vehicles>". Nothing is added when no leg had a
                // label.
                if (isNotEmpty()) {
                    insert(0, ' ')
                    insert(0, context.getString(R.string.accessibility_label_route_lines))
                }
            }.toString()

            // Order of the description: departure, arrival, spoken duration, distance, the vehicle
            // list, then the disruption label if any traffic info exists.
            root.contentDescription =
                "${departureLabel} ${binding.tvStart.text}, " +
                        "${arrivalLabel} ${binding.tvEnd.text}, " +
                        "${duration.second}, " +
                        distanceLabel + ", " +
                        "${vehicles}${if (trafficInfos.isNotEmpty()) ". " + disruptionLabel else ""}"
        }
    }

    /**
     * Clears the four text views. Relies on binding having been set by an earlier bind.
     */
    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)

        binding.apply {
            tvDistance.text = ""
            tvEnd.text = ""
            tvSort.text = ""
            tvStart.text = ""
        }
    }
}
