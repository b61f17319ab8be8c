/*
 * Wraps a single required integer code that has no default.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportLineType internal constructor(
    val code: Int
)
