/*
 * Holds a search time plus flags for departure and for using the current time.
 */
package app.search

import org.threeten.bp.OffsetDateTime

data class RouteSearchTime(
    val useCurrentTime: Boolean,
    val isDeparture: Boolean,
    val offsetDateTime: OffsetDateTime,
)
