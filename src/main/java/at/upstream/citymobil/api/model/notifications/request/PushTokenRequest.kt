/*
 * Requires a push token; the other two strings default to null when omitted.
 */
package at.upstream.citymobil.api.model.notifications.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTokenRequest(
    val pushToken: String,
    val operatingSystem: String? = null,
    val tenantUserId: String? = null,
)
