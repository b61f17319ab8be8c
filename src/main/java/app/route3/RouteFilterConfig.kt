/*
 * Pairs a transport mode filter with whether it starts enabled.
 */
package app.route3

import at.upstream.route.TransportMode

data class RouteFilterConfig(
    val routeFilterOption: TransportMode,
    val enabledByDefault: Boolean = true
)
