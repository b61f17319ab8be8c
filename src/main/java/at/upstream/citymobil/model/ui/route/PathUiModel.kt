/*
 * Holds one segment of a route for display, with its duration in minutes and its distance derived
 * from optional route values or, failing those, from the times and the edge.
 */
package at.upstream.citymobil.model.ui.route

import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.citymobil.api.model.journey.response.Edge
import at.upstream.citymobil.api.model.journey.response.Node
import at.upstream.route.api.model.Step
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.threeten.bp.OffsetDateTime

@StabilityInferred(parameters = 0)
data class PathUiModel(
    val startTitle: String?,
    val endTitle: String?,
    val start: OffsetDateTime = OffsetDateTime.now(),
    val end: OffsetDateTime = OffsetDateTime.now(),
    val startNode: Node? = null,
    val endNode: Node? = null,
    val edge: Edge? = null,
    private val routeDuration: Long? = null,
    private val routeDistance: Long? = null,
    private val step: Step? = null,
) {
    /**
     * A new value is made on each construction, including copy(), and it is left out of equals
     * because it is declared in the body.
     */
    val uuid = UUID.randomUUID().toString()
    /**
     * routeDuration in seconds is used when present, otherwise the span from start to end; the
     * conversion truncates, so 90 seconds gives 1 minute.
     */
    val duration = routeDuration?.secondsToMinutes() ?: (end.toEpochSecond() - start.toEpochSecond()).secondsToMinutes()
    // distance can be negative
    val distance = routeDistance?.coerceAtLeast(0L) ?: edge?.properties?.distance ?: 0

    private fun Long.secondsToMinutes() = TimeUnit.SECONDS.toMinutes(this)
}
