/*
 * Top-level route response; both fields have defaults, so an empty JSON object is enough to build
 * one.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RouteResponse(
    val routes: List<Route> = listOf(),
    val relatedRoutes: RelatedRoutes? = null
)
