/*
 * Describes a push notification read through a generated Moshi adapter. Only externalMessageId has
 * no default and so is required; the other fields fall back to an empty lines list, an empty
 * message, or null.
 */
package at.upstream.citymobil.api.model.notifications

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PushMessage (
    val externalMessageId: String,
    val lines: List<Line>? = listOf(),
    val message: String = "",
    val state: PushMessageState? = null,
    val subject: String? = null,
    val subtype: String? = null,
    val type: PushMessageType? = null,
    val validFrom: Date? = null,
    val validTo: Date? = null,
    val updatedAt: Date? = null
)
