/*
 * Route model read and written by Moshi; from, to, distance and duration are required, and every
 * other field has a default.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.OffsetDateTime

/**
 * Defaults are evaluated on each construction, so each Route built without them gets a fresh
 * random uuid and the current time.
 */
@JsonClass(generateAdapter = true)
public data class Route(
    val uuid: String = UUID.randomUUID().toString(),
    val type: TravelMode = TravelMode.UNKNOWN,
    val from: Location,
    val to: Location,
    val departureTime: OffsetDateTime = OffsetDateTime.now(),
    val arrivalTime: OffsetDateTime = OffsetDateTime.now(),
    val distance: Distance,
    val duration: Duration,
    val legs: List<Leg> = listOf(),
    val transfers: Int? = null,
    val co2Emission: CO2Emission? = null
)
