/*
 * Describes a named stop with an optional position and departure and arrival times; every field
 * has a default, and both times default to the moment of construction.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Stop(
        val id: String = "",
        val label: String = "",
        val position: Position? = null,
        val departureTime: OffsetDateTime = OffsetDateTime.now(),
        val arrivalTime: OffsetDateTime = OffsetDateTime.now()
)
