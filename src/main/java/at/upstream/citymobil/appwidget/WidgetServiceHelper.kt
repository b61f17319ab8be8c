/*
 * Builds the intent and pending intent that target WidgetService, starts that service in the
 * foreground only when WidgetProvider widgets are placed, and cancels an alarm through the same
 * pending intent. cancelWidgetServiceAlarm rebuilds the pending intent rather than keeping one, so
 * AlarmManager cancels any alarm set with an equal pending intent, and it returns that pending
 * intent to the caller.
 */
package at.upstream.citymobil.appwidget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import timber.log.Timber

object WidgetServiceHelper {

    fun createServiceIntent(context: Context): Intent {
        return Intent(context, WidgetService::class.java)
    }

    fun createServicePendingIntent(context: Context): PendingIntent {
        // Request code 0 with the same target component makes every call yield an equal
        // PendingIntent, which is what lets AlarmManager.cancel match an alarm set with it.
        return PendingIntent.getService(context, 0, createServiceIntent(context), PendingIntent.FLAG_IMMUTABLE)
    }

    fun startWidgetService(context: Context) {
        Timber.i("CityMobilAppWidget WidgetServiceHelper: Starting the service once - with locale: ${ConfigurationCompat.getLocales(context.resources.configuration)}")
        val serviceIntent = createServiceIntent(context)

        val widgetManager = AppWidgetManager.getInstance(context)
        val thisWidget = ComponentName(context, WidgetProvider::class.java)
        val allWidgetIds = widgetManager.getAppWidgetIds(thisWidget)


        // Only start the service when at least one widget has been placed
        if (allWidgetIds.isNotEmpty()) {
            // All placed widget ids are handed to the service under the standard
            // EXTRA_APPWIDGET_IDS key.
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds)
            // On Android 8 and later a service started this way must call startForeground shortly
            // after starting, or the system stops the app.
            ContextCompat.startForegroundService(context, serviceIntent)
        }
    }

    fun cancelWidgetServiceAlarm(context: Context): PendingIntent {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = createServicePendingIntent(context)
        alarmManager.cancel(pendingIntent)
        return pendingIntent
    }
}
