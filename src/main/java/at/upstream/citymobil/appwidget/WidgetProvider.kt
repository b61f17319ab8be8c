/*
 * Receives the widget's system broadcasts, logs each lifecycle callback, and hands the real work
 * to WidgetServiceHelper. Updates, app upgrades and locale changes start the widget service, and
 * disabling the last widget cancels its repeating alarm. Update requests are throttled through a
 * process-wide timestamp in the companion object. The framework creates a fresh receiver instance
 * for each broadcast, so an instance field would not keep the timestamp between calls.
 */
package at.upstream.citymobil.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import timber.log.Timber

@StabilityInferred(parameters = 0)
class WidgetProvider : AppWidgetProvider() {
    companion object {
        /**
         * Time of the last accepted update; further updates within 5 seconds of it are ignored.
         */
        private var lastUpdate: Instant? = null
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        Timber.i("CityMobilAppWidget WidgetProvider.onAppWidgetOptionsChanged (ID $appWidgetId)")
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Timber.i("CityMobilAppWidget WidgetProvider.onDeleted (IDs ${appWidgetIds.joinToString(",")})")
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        Timber.i("CityMobilAppWidget WidgetProvider.onDisabled, stopping the repeated calls to the service")
        super.onDisabled(context)
        // Runs when the last widget instance is removed; without this, the repeating alarm would
        // keep starting the service with no widget left.
        WidgetServiceHelper.cancelWidgetServiceAlarm(context)
    }

    override fun onEnabled(context: Context) {
        Timber.i("CityMobilAppWidget WidgetProvider.onEnabled")
        super.onEnabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("CityMobilAppWidget WidgetProvider.onReceive (action: ${intent.action})")
        // super dispatches the app-widget broadcasts to the callbacks in this class, so the when
        // only adds the two actions that the base class does not route.
        super.onReceive(context, intent)
        when(intent.action) {
            Intent.ACTION_MY_PACKAGE_REPLACED,
            // Support for change of the language
            Intent.ACTION_LOCALE_CHANGED -> {
                // These starts bypass the five-second throttle in onUpdate and leave lastUpdate
                // unchanged.
                WidgetServiceHelper.startWidgetService(context)
            }
        }
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        Timber.i("CityMobilAppWidget WidgetProvider.onRestored (old IDs ${oldWidgetIds.joinToString(",")}, new IDs ${newWidgetIds.joinToString(",")})")
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Timber.i("CityMobilAppWidget WidgetProvider.onUpdate (IDs ${appWidgetIds.joinToString(",")})")
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Ignore multiple triggers within 5 seconds
        val now = Instant.now()

        Timber.i("CityMobilAppWidget WidgetProvider.onUpdate - last update $lastUpdate")
        Timber.i("CityMobilAppWidget WidgetProvider.onUpdate - time now $now")

        // Duration.seconds truncates, so a gap of 4.9 s counts as 4 and is ignored, while exactly
        // 5 s is accepted. When lastUpdate is null, as on the first call in this process, takeIf
        // is skipped and run executes. apply returns the non-null instant, so the elvis branch
        // never runs after a logged ignore.
        lastUpdate?.takeIf { Duration.between(lastUpdate, now).seconds < 5 }
            ?.apply {
                Timber.i("CityMobilAppWidget WidgetProvider.onUpdate - update ignored (${Duration.between(lastUpdate, now).seconds} seconds passed)")
            }
            ?: run {
                Timber.i("CityMobilAppWidget WidgetProvider.onUpdate - update accepted")
                WidgetServiceHelper.startWidgetService(context)
                // Set only on accepted triggers, so ignored triggers do not extend the five-second
                // window.
                lastUpdate = Instant.now()
            }
    }
}
