/*
 * Holds a playlist's kind, etag, paging counts and PlaylistItem entries for Moshi.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Playlist (
    val kind: String,
    val etag: String,
    val pageInfo: PageInfo,
    val items: List<PlaylistItem>
)
