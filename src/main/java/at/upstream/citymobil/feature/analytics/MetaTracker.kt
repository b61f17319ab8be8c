/*
 * Gathers display, locale, time zone and accessibility settings of the device and sends them as
 * events through the injected Analytics. logDeviceState logs one "meta" event whose bundle
 * DisplayMetricsBundler fills, then one "a11y_service" event for each enabled accessibility
 * service. Every event passes through logEvent, which creates a fresh Bundle, lets a
 * caller-supplied function fill it, and then hands it over. Strings that may be long are cut to
 * 100 characters by the shared truncate extension.
 */
package at.upstream.citymobil.feature.analytics

import android.accessibilityservice.AccessibilityServiceInfo.FEEDBACK_ALL_MASK
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.accessibility.AccessibilityManager
import androidx.core.os.LocaleListCompat
import at.upstream.common.Analytics
import java.text.NumberFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Collects minor technical data about state and configuration of device.
 */
class MetaTracker(
    val context: Context,
    val analytics: Analytics,
) {

    fun logDeviceState() {
        val displayMetrics = context.resources.displayMetrics
        val am = context.getSystemService(AccessibilityManager::class.java)

        logEvent("meta", DisplayMetricsBundler(displayMetrics, this, am))
        // FEEDBACK_ALL_MASK requests services of any feedback type, so each enabled service
        // produces its own event.
        for (service in am.getEnabledAccessibilityServiceList(FEEDBACK_ALL_MASK)) {
            logEvent("a11y_service") {
                it.putString("name", service.id.truncate())
            }
        }
    }

    fun logEvent(name: String, function: (Bundle) -> Unit) {
        val bundle = Bundle()
        function(bundle)
        analytics.logEvent(name, bundle)
    }

    /**
     * Keeps at most the first 100 characters; shorter strings come back unchanged.
     */
    private fun String.truncate(): String {
        return this.take(100)
    }

    /**
     * Because it implements the function type, an instance can be passed straight to logEvent as
     * the bundle filler.
     */
    class DisplayMetricsBundler(
        private val displayMetrics: DisplayMetrics,
        private val tracker: MetaTracker,
        private val accessibilityManager: AccessibilityManager,
    ) : (Bundle) -> Unit {
        override fun invoke(bundle: Bundle) = fillBundle(bundle)

        private fun fillBundle(bundle: Bundle) {
            bundle.putInt("displayWidth", displayMetrics.widthPixels)
            bundle.putInt("displayHeight", displayMetrics.heightPixels)
            // Converting to Double avoids integer division: 1080 by 2400 pixels gives 0.45 here,
            // whereas Int division would give 0.
            bundle.putDouble(
                "aspectRatio",
                displayMetrics.widthPixels / displayMetrics.heightPixels.toDouble(),
            )
            bundle.putFloat("density", displayMetrics.density)
            bundle.putFloat("scaledDensity", displayMetrics.scaledDensity)
            // Ratio of scaled to plain density as a percentage, for example scaledDensity 3.0 with
            // density 2.0 gives "150". Locale.US keeps the decimal separator a dot.
            bundle.putString(
                "fontScale",
                NumberFormat.getNumberInstance(Locale.US)
                    .format(displayMetrics.scaledDensity * 100 / displayMetrics.density),
            )

            bundle.putFloat("xdpi", displayMetrics.xdpi)
            bundle.putFloat("ydpi", displayMetrics.ydpi)
            // Passing true requests the short daylight-time name, whether or not daylight time is
            // currently in effect.
            bundle.putString("timezone", TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT))
            bundle.putString("locales", LocaleListCompat.getDefault().toLanguageTags().truncate())

            bundle.putBoolean(
                "isTouchExplorationEnabled",
                accessibilityManager.isTouchExplorationEnabled,
            )
            bundle.putBoolean("isA11yEnabled", accessibilityManager.isEnabled)
        }

        /**
         * A nested class has no outer instance, so this reaches the tracker's private truncate
         * through the tracker reference via with(tracker).
         */
        @Suppress("NOTHING_TO_INLINE")
        private inline fun String.truncate(): String = with(tracker) { this@truncate.truncate() }
    }
}
