/*
 * Pairs an optional push token with a list of lines, each taking a default when omitted.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribedLineResponse(
    val pushToken: String? = null,
    val lines: List<Line> = emptyList()
)
