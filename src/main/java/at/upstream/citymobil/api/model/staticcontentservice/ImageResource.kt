/*
 * Describes an image by link, format string, scale and optional alt text. Format pairs each listed
 * image type with its MIME type and file extension.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageResource(
    val link: String,
    val format: String,
    val scale: Double,
    val alt: String? = null
) {

    enum class Format(val mimeType: String, val extension: String) {
        PNG("image/png", "png"),
        JPEG("image/jpeg", "jpg")
    }

    companion object {
        val SUPPORTED_FORMATS = listOf(
            Format.JPEG,
            Format.PNG
        )
    }
}
