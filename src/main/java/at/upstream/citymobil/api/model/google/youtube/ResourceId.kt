/*
 * Pairs a kind string with a videoId; both are non-nullable.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceId(
        val kind: String,
        val videoId: String
)
