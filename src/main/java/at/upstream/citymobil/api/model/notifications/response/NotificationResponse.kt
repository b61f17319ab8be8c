/*
 * Carries a list of push messages, which defaults to empty when the JSON omits it.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.notifications.PushMessage
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationResponse(
    val pushMessages: List<PushMessage> = emptyList()
)
