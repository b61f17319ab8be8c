/*
 * Turns one Route into the rows of an Epoxy list: a header, the start, one block of rows per leg,
 * the end and, for public transport, a share row. setData stores the route and schedules a
 * rebuild. buildModels then reads that route and hands each leg to a builder chosen by its leg
 * type. The only other state is expandedStateMap, keyed by leg id. The expander and stop rows
 * receive onExpandClicked as their callback, which flips a leg's entry and rebuilds the whole
 * list. setData must run before the first build, because route is lateinit.
 */
package at.upstream.citymobil.feature.route.detail.epoxy

import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoSegmentModel_
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.ManeuverType
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.Step
import at.upstream.route.api.model.Stop
import at.upstream.route.api.model.TravelMode
import at.upstream.route.api.model.trafficinfo.Relation
import com.airbnb.epoxy.EpoxyController
import app.disruptions.TrafficInfoListener
import app.disruptions.TrafficInfoMapper
import app.route.detail.RouteDetailAdditionalTimeEstimatesModel
import app.route.detail.RouteDetailCarSharingInfoModel
import app.route.detail.RouteDetailDividerModel
import app.route.detail.RouteDetailEndModel
import app.route.detail.RouteDetailInfoModel
import app.route.detail.RouteDetailManeuverModel
import app.route.detail.RouteDetailSegmentSpacerEpoxyModel
import app.route.detail.RouteDetailSegmentStopEpoxyModel
import app.route.detail.RouteDetailSegmentStopTitleEpoxyModel
import app.route.detail.RouteDetailSegmentTitleEpoxyModel
import app.route.detail.RouteDetailSegmentWalkModel
import app.route.detail.RouteDetailShareModel
import app.route.detail.RouteDetailSpacerModel
import app.route.detail.RouteDetailStartModel
import app.route.detail.RouteDetailStopExpanderModel

/**
 * onTrafficInfoClickListener goes to the leg-level traffic info rows.
 * onStopDisruptionClickListener goes to the disruption shown on a transit leg's start and end stop
 * rows. shareRouteListener receives the route that was current when the share row was built.
 */
class RouteDetailController(
    val routeViewModel: RouteViewModel,
    val onTrafficInfoClickListener: TrafficInfoListener,
    val onStopDisruptionClickListener: TrafficInfoListener,
    val shareRouteListener: (route: Route) -> Unit
) : EpoxyController() {

    /**
     * Reading this before setData has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var route: Route

    /**
     * A missing key counts as collapsed. setData never clears the map, so a new route whose legs
     * reuse old ids keeps their expanded state.
     */
    private var expandedStateMap = hashMapOf<String, Boolean>()

    /**
     * requestModelBuild only schedules buildModels, so several setData calls in a row end up
     * building just the latest route.
     */
    fun setData(route: Route) {
        this.route = route
        requestModelBuild()
    }

    /**
     * Rows are added in display order, so the order of these calls is the order on screen.
     */
    override fun buildModels() {
        RouteDetailInfoModel().id("info").setRoute(route).addTo(this)

        RouteDetailStartModel().id("start").setRoute(route).addTo(this)

        buildSegments(route)

        RouteDetailEndModel()
            .id("end")
            .setRoute(route)
            .setDividerShown(route.legs.size > 1 && route.legs.last() !is Leg.WalkLeg && route.legs.last() !is Leg.TransferLeg)
            .addTo(this)

        // Only public transport routes get a share row.
        if (route.type == TravelMode.PT) {
            RouteDetailShareModel()
                .id("share")
                .setShareAction { shareRouteListener.invoke(route) }
                .addTo(this)
        }
    }

    private fun buildSegments(route: Route) {
        val legsLastIndex = route.legs.lastIndex
        route.legs.forEachIndexed { i, leg ->
            when (leg) {
                is Leg.WalkLeg, is Leg.TransferLeg -> {
                    buildWalkBasicModels(leg, i == 0, i == legsLastIndex)
                }

                is Leg.TransitLeg -> {
                    // Looks ahead one leg for its first EXIT step, so the exit hint appears on
                    // this transit leg's end stop. For the last leg getOrNull yields null. A
                    // following transit leg has no steps, so the hint is null in both cases.
                    val nextLegSteps = route.legs.getOrNull(i + 1)?.getSteps()
                    val exitDescription =
                        nextLegSteps?.firstOrNull { it.maneuverType == ManeuverType.EXIT }?.wayDescription
                    buildPathSegmentModels(leg, exitDescription)
                }

                else -> {
                    buildManeuverModels(leg, route.type)
                }
            }

            // Separates consecutive legs. For three legs this adds divider_0 and divider_1, and
            // nothing after the last leg.
            if (i < legsLastIndex) {
                RouteDetailDividerModel()
                    .id("divider_$i")
                    .setSegmentShown(true)
                    .setDividerShown(false)
                    .addTo(this)
            }
        }
    }

    /**
     * Builds a walking or transfer leg: an optional leading spacer and divider, the walk row, and
     * an expander over its maneuver steps. When there is no expander, a closing divider and spacer
     * are added instead.
     */
    private fun buildWalkBasicModels(
        leg: Leg,
        isFirstSegment: Boolean,
        isLastSegment: Boolean
    ) {
        with(leg) {
            // Equivalent to !isFirstSegment || isLastSegment. The spacer is left out only when the
            // walk opens a route that has further legs.
            if ((isFirstSegment && isLastSegment) || !isFirstSegment) {
                RouteDetailSpacerModel().id("spacer_first-$id").addTo(this@RouteDetailController)
            }
            if (!isFirstSegment) {
                RouteDetailDividerModel()
                    .id("divider_first-$id")
                    .setSegmentShown(true)
                    .addTo(this@RouteDetailController)
            }
            RouteDetailSegmentWalkModel()
                .id(id)
                .setLeg(this)
                .addTo(this@RouteDetailController)

            val expanded = expandedStateMap[id] ?: false
            // Steps without a maneuver type are dropped before anything else, so a leg whose steps
            // all lack one gets no expander.
            val steps = when (this) {
                is Leg.WalkLeg -> steps
                is Leg.TransferLeg -> steps
                else -> emptyList()
            }.filter { it.maneuverType != null }
            val hasExpander = steps.isNotEmpty()

            if (hasExpander) {
                RouteDetailStopExpanderModel()
                    .id("expander-$id")
                    .leg(this)
                    .callback(::onExpandClicked)
                    .expanded(expanded)
                    .addTo(this@RouteDetailController)
            }

            if (expanded) {
                // EXIT steps are hidden, and i counts only the remaining steps. This keeps the
                // maneuver ids contiguous.
                steps.filterNot { it.maneuverType == ManeuverType.EXIT }.forEachIndexed { i, step ->
                    RouteDetailManeuverModel()
                        .id("maneuver_$id-$i")
                        .leg(this)
                        .step(step)
                        .addTo(this@RouteDetailController)

                    RouteDetailSegmentSpacerEpoxyModel()
                        .id("spacer_maneuver_$id-$i")
                        .leg(this)
                        .showDivider(i != steps.count { it.maneuverType != ManeuverType.EXIT } - 1)
                        .addTo(this@RouteDetailController)
                }
            }

            // A leg with an expander ends at its expander or its steps. Only an expander-less,
            // non-final walk gets this closing divider and spacer.
            if (!hasExpander && !isLastSegment) {
                RouteDetailDividerModel()
                    .id("divider_last-$id")
                    .setSegmentShown(true)
                    .addTo(this@RouteDetailController)
                RouteDetailSpacerModel().id("spacer_last-$id").addTo(this@RouteDetailController)
            }
        }
    }

    /**
     * Used for legs that are neither walk, transfer nor transit. It adds a title, a start stop,
     * either an expander over the steps or a plain spacer, the expanded maneuvers, and an end
     * stop.
     */
    private fun buildManeuverModels(leg: Leg, routeType: TravelMode) {
        with(leg) {
            buildSegmentTitleModel(leg)

            val expanded = expandedStateMap[id] ?: false

            // A bicycle station start shows its available vehicle types, but only when that list
            // is non-empty. Other locations show just a name and time.
            RouteDetailSegmentStopEpoxyModel(R.layout.item_route_detail_segment_stop_first)
                .id("start-$id")
                .leg(this)
                .title(from.name)
                .time(departureTime)
                .apply {
                    (from as? Location.BicycleStation)?.let { station ->
                        if (station.vehicleTypesAvailable.isNotEmpty()) {
                            vehicleTypes(station.vehicleTypesAvailable)
                        }
                    }
                }
                .callback(::onExpandClicked)
                .addTo(this@RouteDetailController)

            val steps = getSteps()
            val hasExpander = steps.isNotEmpty()

            if (hasExpander) {
                RouteDetailStopExpanderModel()
                    .id("expander-$id")
                    .leg(this)
                    .callback(::onExpandClicked)
                    .expanded(expanded)
                    .addTo(this@RouteDetailController)
            } else {
                // Takes the expander's place without a divider, so a leg without steps still keeps
                // the same vertical rhythm.
                RouteDetailSegmentSpacerEpoxyModel()
                    .id("spacer-expander-$id")
                    .leg(this)
                    .showDivider(false)
                    .addTo(this@RouteDetailController)
            }

            // Computed outside the expanded check, so lastIndex below refers to the same filtered
            // list the loop walks.
            val displayableSteps = steps.filterNot { it.maneuverType == ManeuverType.EXIT }
            if (expanded) {
                displayableSteps.forEachIndexed { i, step ->
                    RouteDetailManeuverModel()
                        .id("maneuver_$id-$i")
                        .leg(this)
                        .step(step)
                        .addTo(this@RouteDetailController)
                    RouteDetailSegmentSpacerEpoxyModel()
                        .id("spacer_maneuver_$id-$i")
                        .leg(this)
                        .showDivider(i != displayableSteps.lastIndex)
                        .addTo(this@RouteDetailController)
                }
            }

            // The end stop mirrors the start stop but uses the destination location, the arrival
            // time and the last-stop layout.
            RouteDetailSegmentStopEpoxyModel(R.layout.item_route_detail_segment_stop_last)
                .id("end-$id")
                .leg(this)
                .title(to.name)
                .time(arrivalTime)
                .apply {
                    (to as? Location.BicycleStation)?.let { station ->
                        if (station.vehicleTypesAvailable.isNotEmpty()) {
                            vehicleTypes(station.vehicleTypesAvailable)
                        }
                    }
                }
                .callback(::onExpandClicked)
                .addTo(this@RouteDetailController)
        }
    }

    /**
     * The when has no else, so it must cover every Leg subtype. A new subtype makes this stop
     * compiling until it is handled here. Transit legs report no steps; their detail comes from
     * intermediate stops instead.
     */
    private fun Leg.getSteps(): List<Step> {
        return when (this) {
            is Leg.BicycleLeg -> steps
            is Leg.CarLeg -> steps
            is Leg.TaxiLeg -> steps
            is Leg.TransferLeg -> steps
            is Leg.TransitLeg -> emptyList()
            is Leg.WalkLeg -> steps
        }
    }

    /**
     * Builds a transit leg: a title row and the leg's traffic info rows, then start and end stops
     * carrying any matching stop disruption. In between sit intermediate stops behind an expander.
     */
    private fun buildPathSegmentModels(leg: Leg.TransitLeg, exitDescription: String? = null) {
        with(leg) {
            RouteDetailSegmentStopTitleEpoxyModel()
                .id(id)
                .transitLeg(this)
                .addTo(this@RouteDetailController)

            // Added before the stop rows so the leg's disruptions appear directly under its title.
            buildTrafficInfoModels(this)
            val expanded = expandedStateMap[id] ?: false

            with(leg) {
                // Only disruptions of category 1 that relate to the stop's location are attached to it
                val trafficInfoForStartStop = trafficInformation.find { trafficInfo ->
                    var relationIsLocationOfTheStartStop = false
                    // The first category's id is parsed as a number. A missing category or a
                    // non-numeric id becomes 0 and never matches. A null relations list makes the
                    // comparison null == true, which is false. find keeps only the first matching
                    // disruption.
                    if ((trafficInfo.categories.firstOrNull()?.id?.toLongOrNull() ?: 0L) == 1L &&
                        trafficInfo.relations?.filterIsInstance<Relation.LocationRelation>()
                            ?.any { it.entity.id == from.id } == true
                    ) {
                        relationIsLocationOfTheStartStop = true
                    }
                    relationIsLocationOfTheStartStop
                }?.let {
                    TrafficInfoMapper.toTrafficInfoUiModel(it)
                }

                val trafficInfoForEndStop = trafficInformation.find { trafficInfo ->
                    var relationIsLocationOfTheEndStop = false
                    // Same test as for the start stop, but matched against the destination
                    // location's id.
                    if ((trafficInfo.categories.firstOrNull()?.id?.toLongOrNull() ?: 0L) == 1L &&
                        trafficInfo.relations?.filterIsInstance<Relation.LocationRelation>()
                            ?.any { it.entity.id == to.id } == true
                    ) {
                        relationIsLocationOfTheEndStop = true
                    }
                    relationIsLocationOfTheEndStop
                }?.let {
                    TrafficInfoMapper.toTrafficInfoUiModel(it)
                }
                RouteDetailSegmentStopEpoxyModel(R.layout.item_route_detail_segment_stop_first)
                    .id("start-$id")
                    .leg(this)
                    .title(from.name)
                    .time(departureTime)
                    .trafficInfo(trafficInfoForStartStop)
                    .trafficInfoListener(onStopDisruptionClickListener)
                    .callback(::onExpandClicked)
                    .addTo(this@RouteDetailController)

                // The expander depends on intermediate stops, not on steps. A leg running straight
                // from start to end gets a dividerless spacer instead.
                val hasExpander = intermediateStops.isNotEmpty()

                if (hasExpander) {
                    RouteDetailStopExpanderModel()
                        .id("expander-$id")
                        .leg(this)
                        .callback(::onExpandClicked)
                        .expanded(expanded)
                        .addTo(this@RouteDetailController)
                } else {
                    RouteDetailSegmentSpacerEpoxyModel()
                        .id("spacer-expander-$id")
                        .leg(this)
                        .showDivider(false)
                        .addTo(this@RouteDetailController)
                }

                if (expanded) {
                    intermediateStops.forEachIndexed { i, s: Stop ->
                        RouteDetailSegmentStopEpoxyModel()
                            .id("intermediate-$id-$i")
                            .leg(this)
                            .title(s.label)
                            .time(s.arrivalTime)
                            .addTo(this@RouteDetailController)
                        // Unlike the maneuver spacers, every intermediate stop spacer shows a
                        // divider, including the last one before the end stop.
                        RouteDetailSegmentSpacerEpoxyModel()
                            .id("spacer-stop-$id-$i")
                            .leg(this)
                            .showDivider(true)
                            .addTo(this@RouteDetailController)
                    }
                }

                RouteDetailSegmentStopEpoxyModel(R.layout.item_route_detail_segment_stop_last)
                    .id("end-$id")
                    .leg(this)
                    .title(to.name)
                    .time(arrivalTime)
                    .teaserText(exitDescription)
                    .trafficInfo(trafficInfoForEndStop)
                    .trafficInfoListener(onStopDisruptionClickListener)
                    .callback(::onExpandClicked)
                    .addTo(this@RouteDetailController)
            }
        }
    }

    /**
     * Chooses the title row by leg type; walk and transfer legs reuse the walk row used elsewhere.
     * Car legs may add a car sharing row when the vehicle has a provider, and an extra time row
     * when an estimate exists. Both rows can appear together.
     */
    private fun buildSegmentTitleModel(leg: Leg) {
        if (leg is Leg.WalkLeg || leg is Leg.TransferLeg) {
            RouteDetailSegmentWalkModel()
                .id(leg.id)
                .setLeg(leg)
                .addTo(this)
        } else {
            RouteDetailSegmentTitleEpoxyModel()
                .id(leg.id)
                .leg(leg)
                .addTo(this)
        }
        if (leg is Leg.CarLeg && leg.vehicle?.provider != null) {
            RouteDetailCarSharingInfoModel().id("carsharing-info-${leg.id}").leg(leg).addTo(this)
        }
        if (leg is Leg.CarLeg && leg.additionalTimeEstimate != null) {
            RouteDetailAdditionalTimeEstimatesModel().also { model ->
                model.id("additionalTimeEstimates-${leg.id}")
                model.leg(leg)
            }.addTo(this)
        }
    }

    /**
     * Each traffic info becomes one row. Its id joins the leg id with the info id, so the same
     * disruption on two legs still gets two distinct ids.
     */
    private fun buildTrafficInfoModels(leg: Leg.TransitLeg) {
        val trafficInfoUiModels =
            leg.trafficInformation.map { TrafficInfoMapper.toTrafficInfoUiModel(it) }
        trafficInfoUiModels.forEach { info: TrafficInfoUiModel ->
            TrafficInfoSegmentModel_()
                .id("traffic_info_line-${leg.id}", info.id)
                .leg(leg)
                .info(info)
                .listener(onTrafficInfoClickListener)
                .addTo(this)
        }
    }

    private fun onExpandClicked(segmentId: String) {
        changeSegmentExpandedState(segmentId)
    }

    /**
     * An absent key reads as false, so the first click expands the leg. requestModelBuild then
     * rebuilds the list, and because ids are stable Epoxy only inserts or removes the rows that
     * changed.
     */
    private fun changeSegmentExpandedState(uuid: String) {
        val currentState = expandedStateMap[uuid] ?: false
        expandedStateMap[uuid] = currentState.not()
        requestModelBuild()
    }
}
