package at.upstream.citymobil.common

import androidx.core.text.HtmlCompat

/**
 * The spoken text of an HTML value: its plain text, without markup. Null gives an empty string.
 */
fun describe(html: String?): String =
    HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
