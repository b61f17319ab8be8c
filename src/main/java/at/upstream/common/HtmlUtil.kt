/*
 * Turns HTML strings into styled Spanned text; legacy mode separates block elements with two
 * newlines, compact mode with one.
 */
package at.upstream.common

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtil {

    fun fromHtmlLegacy(source: String): Spanned {
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun fromHtmlCompact(source: String): Spanned {
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }


}
