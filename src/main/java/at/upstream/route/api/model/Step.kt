/*
 * Describes one leg of a route between two positions, with its distance, duration, an optional
 * polyline, a way description and a maneuver.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Step(
        val from: Position,
        val to: Position,
        val distance: Distance,
        val duration: Duration,
        val polyline: String?,
        val wayDescription: String = "",
        val maneuverType: ManeuverType? = null
)
