package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/**
 * Every estimate is optional, and a key missing from the JSON keeps its default of null.
 */
@JsonClass(generateAdapter = true)
data class AdditionalTimeEstimate(
    /** optional time estimate for the walk to the vehicle */
    val walkToVehicle: TimeEstimate? = null,
    /** optional time estimate for parking */
    val parking: TimeEstimate? = null,
    /** optional time estimate for the walk to the destination */
    val walkToDestination: TimeEstimate? = null
)
