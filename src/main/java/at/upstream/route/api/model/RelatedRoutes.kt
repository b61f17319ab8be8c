/*
 * Holds two optional strings, before and after, with no defaults.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelatedRoutes internal constructor(
    val before: String?,
    val after: String?
)
