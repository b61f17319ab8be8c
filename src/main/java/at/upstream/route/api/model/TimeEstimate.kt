/*
 * Holds a time estimate as a whole number of seconds, with no default.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeEstimate(val inSeconds: Int)
