/*
 * Receives Firebase Cloud Messaging events. Data messages with a REMOTE_CONFIG_STALE key only set
 * a preference flag. Messages carrying a non-empty notification title or body become system
 * notifications that open NotificationActivity. onCreate injects a lazily created
 * NotificationRepository, which is first used in onNewToken to call refresh before subscribing to
 * the push_remote_config topic.
 */
package at.upstream.citymobil.feature.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import at.upstream.citymobil.App
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.repository.NotificationRepository
import at.upstream.linzmobil.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.Lazy
import javax.inject.Inject
import timber.log.Timber

class PushService : FirebaseMessagingService() {

    @Inject
    lateinit var notificationRepository: Lazy<NotificationRepository>

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber
            .d("FCM push onMessageReceived: ${remoteMessage.getData()}")

        // The branches exclude each other: a message with the stale key is never displayed even if
        // it also has a notification part, and a message matching neither branch is only logged.
        when {
            remoteMessage.data.containsKey("REMOTE_CONFIG_STALE") -> {
                PreferenceHelper.put("REMOTE_CONFIG_STALE", true)
            }
            remoteMessage.notification?.title?.isNotEmpty() == true ||
                remoteMessage.notification?.body?.isNotEmpty() == true -> {
                showNotification(remoteMessage)
            }
        }
    }

    /**
     * Injection precedes super.onCreate so the Lazy field is set before any messaging callback can
     * run.
     */
    override fun onCreate() {
        (application as App)
            .appComponent
            .inject(this)

        super.onCreate()
    }

    override fun onNewToken(token: String) {
        Timber.i("FCM Refreshed push token: $token")

        // get() builds the repository on first use; a token change is the only path in this
        // service that needs it.
        notificationRepository.get().refresh()
        FirebaseMessaging.getInstance().subscribeToTopic("push_remote_config")
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createNotificationChannel(manager: NotificationManager, channelId: String) {
        val name = getString(R.string.fcm_push_notification_channel_id)

        val channel = NotificationChannel(
            channelId,
            name,
            NotificationManager.IMPORTANCE_DEFAULT
        )

        channel.apply {
            setShowBadge(false)
            enableVibration(true)
            enableLights(true)
        }

        // Register the channel with the system.
        manager.run {
            createNotificationChannel(channel)
        }
    }

    private fun showNotification(remoteMessage: RemoteMessage) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id puts every push into one channel, so a user's changes to that channel apply
        // to all of them.
        val channelId = "{at.upstream.linzmobil} Push Notification Channel"

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager, channelId)
        }

        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_citymobil_white)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentText(remoteMessage.notification?.body)
            .setContentTitle(remoteMessage.notification?.title)
            .setPriority(if (remoteMessage.priority == RemoteMessage.PRIORITY_HIGH) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)

        // A missing messageId falls back to notification id 0 below, so such messages replace one
        // another, while distinct numeric ids are shown side by side.
        val messageId = remoteMessage.data["messageId"]?.let { s -> Integer.parseInt(s) }

        val resultIntent = Intent(this, NotificationActivity::class.java)

        // Create the TaskStackBuilder
        val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(this).run {
            // Add the intent, which inflates the back stack
            addNextIntentWithParentStack(resultIntent)
            // Get the PendingIntent containing the entire back stack
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        // The back stack comes from the parent declared for NotificationActivity. Request code 0
        // with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent.
        notification.setContentIntent(resultPendingIntent)
        notificationManager.notify(messageId ?: 0, notification.build())
    }
}
