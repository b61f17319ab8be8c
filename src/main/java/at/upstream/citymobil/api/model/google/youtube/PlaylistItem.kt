/*
 * Holds one playlist entry's kind, etag, id and Snippet details.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistItem (
    val kind: String,
    val etag: String,
    val id: String,
    val snippet: Snippet
)
