/*
 * Holds a playlist item's snippet object. All nine properties are non-nullable, and thumbnails and
 * resourceId are nested objects.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Snippet(
        val publishedAt: String,
        val channelId: String,
        val title: String,
        val description: String,
        val thumbnails: Thumbnails,
        val channelTitle: String,
        val playlistId: String,
        val position: Int,
        val resourceId: ResourceId
)
