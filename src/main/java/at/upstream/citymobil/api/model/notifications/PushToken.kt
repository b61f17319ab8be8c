/*
 * Pairs a device push token with the notification service it belongs to, either APNs or Firebase
 * Cloud Messaging.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushToken(
    val token: String,
    val notificationService: NotificationService
) {
    enum class NotificationService {
        APPLE_PUSH_NOTIFICATION_SERVICE,
        FIREBASE_CLOUD_MESSAGING
    }
}
