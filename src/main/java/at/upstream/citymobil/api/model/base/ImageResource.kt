/*
 * Chooses which image from a list of ImageResource to show on the current screen, first by format
 * and then by how its scale fits the display density.
 */
package at.upstream.citymobil.api.model.base

import android.content.Context

import at.upstream.citymobil.api.model.staticcontentservice.ImageResource

/**
 * Tries the formats in SUPPORTED_FORMATS order and returns the first one that yields an image. The
 * sequence stops at that format, and the result is null only when no format matches.
 */
fun List<ImageResource>.getImageForDisplay(context: Context): ImageResource? = ImageResource.SUPPORTED_FORMATS.asSequence()
    .mapNotNull { format -> getImageForDisplay(context, format) }
    .firstOrNull()

fun List<ImageResource>.getImageForDisplay(context: Context, format: ImageResource.Format): ImageResource? = this
    .filter { image -> image.format == format.mimeType }
    .sortedBy { image -> image.scale }
    .let { matchingImages ->
        val displayDensityScale = context.resources.displayMetrics.density
        // With density 2.0 and scales 1, 1.5 and 3, the smallest scale at or above 2.0 wins, which
        // is 3. With density 4.0 none qualifies, so the largest, 3, is used. No matching images
        // gives null.
        matchingImages.firstOrNull { imageResource -> imageResource.scale >= displayDensityScale }
            ?: matchingImages.lastOrNull()
    }
