/*
 * Loads routes from RouteApi and turns each returned route into one whose consecutive walk and
 * transfer legs are joined into a single walk leg. searchRoutes decides from the RouteOptions and
 * RoutingConfig which modalities to request, sends one request per modality with time, exclusion
 * and limit parameters, and collects all routes into one list. loadRelatedRoutes does the same for
 * a single PT request keyed by a result reference. Callbacks receive each raw response before legs
 * are merged. Apart from the api, the only shared state is the companion's ownVehicleModes list.
 */
package at.upstream.route.repository

import app.routing.RoutingConfig
import app.search.RouteSearchTime
import at.upstream.route.RouteOptions
import at.upstream.route.TransportMode
import at.upstream.route.api.model.Distance
import at.upstream.route.api.model.Duration
import at.upstream.route.api.model.ElevationProfile
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import com.google.maps.android.PolyUtil
import io.reactivex.rxjava3.core.Single
import routing.RouteApi
import routing.RouteApi.Modality
import search.RouteRepository
import timber.log.Timber

class RealRouteRepository(private val api: RouteApi) : RouteRepository {

    override fun loadRelatedRoutes(
        resultReference: String,
        onRoutesProvided: ((RouteResponse) -> Unit)?
    ): Single<List<Route>> {
        // The PT request asks for up to 3 related routes, and its response goes to the callback
        // before the routes are mapped.
        return api.loadRelatedRoutes(Modality.PT.modality, resultReference, "trafficInformation", 3)
            .doOnSuccess { onRoutesProvided?.invoke(it) }
            .map { it.routes }
            .map { it.map(this::mergeWalkLegs2) }
    }

    override fun searchRoutes(
        modalities: List<Modality>,
        origin: RouteLocation.Location,
        destination: RouteLocation.Location,
        searchTime: RouteSearchTime,
        isAccessible: Boolean?,
        routePreferences: RouteOptions,
        routingConfig: RoutingConfig,
        onRoutesProvided: ((Modality, RouteResponse) -> Unit)?
    ): Single<List<Route>> {
        // toSet drops duplicate modalities so each is requested once, and the filter then keeps
        // only the modalities the preferences allow.
        return modalities.toSet().filter {
            when (it) {
                Modality.WALK -> true
                Modality.BICYCLE -> TransportMode.OwnBike !in routePreferences.excludedModes
                // CAR and TAXI are dropped when their mode appears in preferredModes, while
                // BICYCLE is dropped when OwnBike appears in excludedModes.
                Modality.CAR -> TransportMode.OwnCar !in routePreferences.preferredModes
                Modality.TAXI -> TransportMode.Taxi !in routePreferences.preferredModes
                // PT is kept only when the count of included modes differs from the count of
                // configured PT filters, with own-vehicle modes left out of both; e.g. 5 filters
                // and 3 included modes keeps PT, while 5 and 5 drops it.
                Modality.PT -> routePreferences.includedModes.filterNot { option ->
                    option in ownVehicleModes
                }.size != routingConfig.ptRouteFilters.filterNot { option ->
                    option.routeFilterOption in ownVehicleModes
                }.size

                // The NEARBY modalities use the same count comparison against their own config
                // filters, with excludedModes for bicycles and preferredModes for cars.
                Modality.NEARBY_BICYCLE -> routingConfig.bikeRouteFilters.filterNot { option ->
                    option.routeFilterOption in ownVehicleModes
                }.size != routePreferences.excludedModes.filterNot { option ->
                    option in ownVehicleModes
                }.size

                Modality.NEARBY_CAR -> routingConfig.carRouteFilters.filterNot { option ->
                    option.routeFilterOption in ownVehicleModes
                }.size != routePreferences.preferredModes.filterNot { option ->
                    option in ownVehicleModes
                }.size

                // The combined modalities need both the own-vehicle check and the PT count check
                // to pass.
                Modality.BICYCLE_AND_PUBLIC_TRANSPORT, Modality.PUBLIC_TRANSPORT_CARRYING_BICYCLE -> TransportMode.OwnBike !in routePreferences.excludedModes && routePreferences.includedModes.filterNot { option ->
                    option in ownVehicleModes
                }.size != routingConfig.ptRouteFilters.filterNot { option ->
                    option.routeFilterOption in ownVehicleModes
                }.size

                Modality.CAR_AND_PUBLIC_TRANSPORT -> TransportMode.OwnCar !in routePreferences.preferredModes && routePreferences.includedModes.filterNot { option ->
                    option in ownVehicleModes
                }.size != routingConfig.ptRouteFilters.filterNot { option ->
                    option.routeFilterOption in ownVehicleModes
                }.size
            }
        }.let { modalitiesToLoad ->
            Single.merge(
                modalitiesToLoad.map { modality ->
                    api.loadRoutes(
                        modality.modality, origin = origin.resolveForModality(modality),
                        destination = destination.resolveForModality(modality),
                        departureTime = departureTime(searchTime),
                        arrivalTime = arrivalTime(searchTime),
                        walkSpeed = routePreferences.speed.apiValue,
                        maxTransfers = routePreferences.changeCount.maxTransfers,
                        wheelchairAccessible = isAccessible,
                        lineTypes = if (modality == Modality.PT) excludedModeIds(routePreferences, routingConfig) else null,
                        types = nearbyExcludedModes(modality, routePreferences, routingConfig),
                        embed = "trafficInformation",
                        limit = when (modality) {
                            // PT asks for up to 3 results and every other modality for 1, the same
                            // limit loadRelatedRoutes uses for PT.
                            Modality.PT -> 3
                            else -> 1
                        }
                    ).doOnSuccess { onRoutesProvided?.invoke(modality, it) }
                        .doOnError { Timber.e(it) }
                        .onErrorReturn { RouteResponse() }
                }
            )
        }.flatMapIterable {
            // Single.merge emits responses as their requests finish, so the order of routes
            // follows completion order and not the order of modalities; with no modality left,
            // toList emits an empty list.
            it.routes
        }.map {
            mergeWalkLegs2(it)
        }.toList()
    }

    /**
     * Exactly one of arrivalTime and departureTime is set, depending on isDeparture; both are null
     * when the current time is used.
     */
    private fun arrivalTime(routeSearchTime: RouteSearchTime) =
        if (!routeSearchTime.isDeparture && !routeSearchTime.useCurrentTime) routeSearchTime.offsetDateTime.toString() else null

    private fun departureTime(routeSearchTime: RouteSearchTime) =
        if (routeSearchTime.isDeparture && !routeSearchTime.useCurrentTime) routeSearchTime.offsetDateTime.toString() else null

    /**
     * Lists the configured PT filter options missing from includedModes and joins their codes in
     * sorted order without repeats; e.g. filters Bus (codes 2,1) and Tram (3) with only Tram
     * included give "1,2". When no filter option is included at all, it returns null.
     */
    private fun excludedModeIds(
        routeOptions: RouteOptions,
        routingConfig: RoutingConfig
    ): String? {
        val excludedModes =
            routingConfig.ptRouteFilters.map { it.routeFilterOption }
                .filterNot { option ->
                    option in routeOptions.includedModes
                }
        return if (excludedModes.size == routingConfig.ptRouteFilters.size) null else excludedModes
            .asSequence()
            .map { it.codes }
            .flatten()
            .distinct()
            .sorted()
            .joinToString(",")
    }

    /**
     * Only the two NEARBY modalities get a value. It comes from the non-own-vehicle config filters
     * after the user's excluded (bike) or preferred (car) modes are removed; every other modality
     * gets null.
     */
    private fun nearbyExcludedModes(
        modality: Modality,
        routeOptions: RouteOptions,
        routingConfig: RoutingConfig
    ): String? {
        return when (modality) {
            Modality.NEARBY_BICYCLE -> {
                routingConfig.bikeRouteFilters.map { it.routeFilterOption }
                    .filterNot { option ->
                        option in ownVehicleModes
                    }.joinedExcludedModes(
                        routeOptions.excludedModes.filterNot { option ->
                            option == TransportMode.OwnBike
                        }
                    )
            }

            Modality.NEARBY_CAR -> {
                routingConfig.carRouteFilters.map { it.routeFilterOption }
                    .filterNot { option ->
                        option in ownVehicleModes
                    }.joinedExcludedModes(
                        routeOptions.preferredModes.filterNot { option ->
                            option in ownVehicleModes
                        }
                    )
            }

            else -> null
        }
    }

    /**
     * The fold keeps a run of adjacent walk or transfer legs as one leg, e.g. [Walk A, Transfer B,
     * Walk C, Bus D] becomes [Walk A+B+C, Bus D]. The isNotEmpty check lets the first leg be added
     * unchanged, and copy keeps every other field of the route.
     */
    private fun mergeWalkLegs2(route: Route): Route {
        val legs = route.legs.fold(emptyList<Leg>()) { allLegs, currentLeg ->
            if (allLegs.isNotEmpty() && (allLegs.last() is Leg.WalkLeg || allLegs.last() is Leg.TransferLeg) && (currentLeg is Leg.WalkLeg || currentLeg is Leg.TransferLeg))
                allLegs.dropLast(1) + mergeLegs(allLegs.last(), currentLeg)
            else allLegs + currentLeg
        }
        return route.copy(legs = legs)
    }

    /**
     * The merged leg is always a WalkLeg, even when both inputs are transfers. It takes its id,
     * end point and arrival from the second leg and its start point and departure from the first.
     * Distances and durations are summed, and decoded polylines are joined and encoded again.
     * Elevation points and steps are concatenated, with a missing profile counting as no points.
     */
    private fun mergeLegs(firstLeg: Leg, secondLeg: Leg): Leg = Leg.WalkLeg(secondLeg.id, firstLeg.from, secondLeg.to,
        Distance(firstLeg.distance.inMeters + secondLeg.distance.inMeters),
        Duration(firstLeg.duration.inSeconds + secondLeg.duration.inSeconds),
        firstLeg.departureTime, secondLeg.arrivalTime,
        PolyUtil.encode(PolyUtil.decode(firstLeg.polyline) + PolyUtil.decode(secondLeg.polyline)),
        elevationProfile = ElevationProfile(firstLeg.elevationProfile?.elevationPoints.orEmpty() + secondLeg.elevationProfile?.elevationPoints.orEmpty()),
        steps = firstLeg.stepsOrEmpty() + secondLeg.stepsOrEmpty()
    )

    /**
     * Leg types other than walk and transfer add no steps to a merged leg.
     */
    private fun Leg.stepsOrEmpty() = when (this) {
        is Leg.WalkLeg -> steps
        is Leg.TransferLeg -> steps
        else -> emptyList()
    }

    /**
     * Joins the codes of the modes not contained in [excludedModes] as a comma-separated list,
     * or returns null if none of them was removed.
     */
    private fun List<TransportMode>.joinedExcludedModes(excludedModes: List<TransportMode>): String? {
        return filterNot { option ->
            option in excludedModes
        }.let { carFilters ->
            if (carFilters.size == size) null else
                carFilters.asSequence()
                    .map { it.codes }
                    .flatten()
                    .distinct()
                    .sorted()
                    .joinToString(",")
        }
    }

    companion object {

        /**
         * Modes that use the traveller's own vehicle or a taxi; the modality checks and code lists
         * in this class leave them out.
         */
        private val ownVehicleModes = listOf(TransportMode.OwnBike, TransportMode.OwnCar, TransportMode.Taxi)
    }
}
