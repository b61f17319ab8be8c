/*
 * Holds an image's URL and pixel size; ImageJsonAdapter converts it.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image (
    val url: String,
    val width: Int,
    val height: Int
)
