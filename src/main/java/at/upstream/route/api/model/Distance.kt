package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/**
 * A missing inMeters defaults to 0, while an explicit JSON null fails to parse.
 */
@JsonClass(generateAdapter = true)
data class Distance(
    /** The distance in meters */
    val inMeters: Long = 0L
)
