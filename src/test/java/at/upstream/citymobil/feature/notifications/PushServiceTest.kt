package at.upstream.citymobil.feature.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import at.upstream.citymobil.common.pref.PreferenceHelper
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StandIn

/**
 * Job 18, push: the service built by the app's graph. A REMOTE_CONFIG_STALE message only sets its
 * preference; a message with text is shown as a notification that opens NotificationActivity.
 */
@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    @Test
    fun staleConfigSetsItsFlagAndOtherMessagesNotify() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        service.onMessageReceived(RemoteMessage.Builder("app").addData("REMOTE_CONFIG_STALE", "true").build())
        assertTrue(PreferenceHelper.preferences.getBoolean("REMOTE_CONFIG_STALE", false))
        assertEquals(0, notifications.size())

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.title", "Linie 1")
            putString("gcm.notification.body", "Umleitung")
            putString("messageId", "7")
        }))
        val notification = notifications.getNotification(7)
        assertEquals("Linie 1", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntents.last().component?.className)
    }

    /** A message sent at normal priority is shown at the default priority, not the maximum. */
    @Test
    fun normalPriorityMessageNotifiesAtDefaultPriority() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.title", "Linie 2")
            putString("gcm.notification.body", "Verspätung")
            putString("google.priority", "normal")
            putString("messageId", "8")
        }))
        @Suppress("DEPRECATION")
        assertEquals(NotificationCompat.PRIORITY_DEFAULT, notifications.getNotification(8).priority)
    }

    /** Once the saved token was checked (as a 401 answer makes the app do), a new token is still sent. */
    @Test
    fun newTokenIsSentAfterTheSavedTokenWasChecked() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        PreferenceHelper.setPushToken("old")
        service.notificationRepository.get().isEnabled()

        service.onNewToken("new")
        StandIn.waitUntil("the new token sent") { PreferenceHelper.getPushToken() != "old" }
    }

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }
}
