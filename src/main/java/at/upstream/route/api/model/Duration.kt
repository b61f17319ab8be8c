package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/**
 * Holds whole seconds, defaulting to 0 when the value is not given.
 */
@JsonClass(generateAdapter = true)
data class Duration(
    /** The duration in seconds */
    val inSeconds: Long = 0L
)
