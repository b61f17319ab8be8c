package at.upstream.citymobil.api.model.journey.response

import java.io.Serializable

import com.squareup.moshi.JsonClass

/**
 * Represents the time overhead for parking searches.
 * @property walkToCarMinutes Time that a user has to walk to their car.
 *  E.g. 3, if they have to walk 3 minutes to their car.
 * @property walkToDestinationMinutes Time that a user has to walk from their car to the final destination.
 *  E.g. 3, if they have to walk 3 minutes from their car to the destination.
 * @property findParkingSpaceMinutes Time that a user needs to find a parking space in minutes.
 *  E.g. 5, if they have to spend 5 minutes to find a parking space.
 */
@JsonClass(generateAdapter = true)
data class TripOverheadTime(
    val walkToCarMinutes: Int = 0,
    val walkToDestinationMinutes: Int = 0,
    val findParkingSpaceMinutes: Int = 0,
) : Serializable {
    /**
     * True when at least one of the three minute values is positive; all zero (the defaults) or
     * negative values such as (0, -2, 0) return false, meaning no overhead to show.
     */
    fun hasInfo(): Boolean =
        walkToCarMinutes > 0 || walkToDestinationMinutes > 0 || findParkingSpaceMinutes > 0
}
