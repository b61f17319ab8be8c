/*
 * Holds five required Image values, read and written by ThumbnailsJsonAdapter.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Thumbnails(
    val default: Image,
    val medium: Image,
    val high: Image,
    val standard: Image,
    val maxres: Image
)
