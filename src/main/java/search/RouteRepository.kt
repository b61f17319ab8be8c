/*
 * Contract for route lookups, each returning an RxJava Single of routes. searchRoutes runs one
 * query for several modalities and can hand each modality's raw response to an optional callback.
 * loadRelatedRoutes takes a result reference string.
 */
package search

import app.routing.RoutingConfig
import app.search.RouteSearchTime
import at.upstream.route.RouteOptions
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.repository.RouteLocation
import io.reactivex.rxjava3.core.Single
import routing.RouteApi

/**
 * Searches routes per modality and pages through earlier and later public transport routes.
 */
interface RouteRepository {

    fun loadRelatedRoutes(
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
