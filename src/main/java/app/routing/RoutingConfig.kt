/*
 * Holds separate route filter lists for pt, bike and car routing.
 */
package app.routing

import app.route3.RouteFilterConfig

data class RoutingConfig(
    val ptRouteFilters: List<RouteFilterConfig>,
    val bikeRouteFilters: List<RouteFilterConfig>,
    val carRouteFilters: List<RouteFilterConfig>
)
