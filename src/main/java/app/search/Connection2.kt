package app.search

import app.routing.RoutingConfig
import at.upstream.route.RouteOptions
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.repository.RouteLocation
import io.reactivex.rxjava3.core.Single
import routing.RouteApi

/**
 * The route repository: searches routes per modality and pages to earlier or later ones.
 */
interface Connection2 {

    fun getRelatedRoutes(
        resultReference: String,
        onRoutesProvided: ((RouteResponse) -> Unit)?
    ): Single<List<Route>>

    fun searchRoutes(
        modalities: List<RouteApi.Modality>,
        origin: RouteLocation.Location,
        destination: RouteLocation.Location,
        searchTime: RouteSearchTime,
        isAccessible: Boolean?,
        routePreferences: RouteOptions,
        routingConfig: RoutingConfig,
        onRoutesProvided: ((RouteApi.Modality, RouteResponse) -> Unit)?
    ): Single<List<Route>>
}
