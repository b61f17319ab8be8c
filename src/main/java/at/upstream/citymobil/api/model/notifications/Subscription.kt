/*
 * Holds one subscription: an id, a Topic and a mutable list of TimeFrame entries.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscription(
    val id: String,
    val topic: Topic,
    val timeFrames: MutableList<TimeFrame>
)
