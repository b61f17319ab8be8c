/*
 * Routes the app's analytics calls to Firebase. The collection switch goes to Firebase Analytics
 * and user properties become Crashlytics custom keys. Events reach Firebase Analytics only when
 * the provider constant selects FIREBASE.
 */
package at.upstream.citymobil.feature.analytics

import android.os.Bundle
import at.upstream.common.Analytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/**
 * Firebase implementation of the [Analytics].
 */
class AnalyticsLogger : Analytics() {
    companion object {
        const val FIREBASE = "FIREBASE"
        const val BACKEND = "NONE"

        /**
         * Compile-time switch read by logEvent; only the value FIREBASE forwards events, and any
         * other value discards them.
         */
        const val ANALYTICS_PROVIDER = BACKEND
    }

    override fun setEnabled(enabled: Boolean) {
        Firebase.analytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun logEvent(event: String, params: Bundle) {
        if (ANALYTICS_PROVIDER == FIREBASE) {
            logFirebaseEvent(event, params)
        }
    }

    override fun setUserProperty(key: String, value: Any?) {
        // A null value is stored as the text "null", since toString is called on the nullable
        // value.
        FirebaseCrashlytics.getInstance().setCustomKey(key, value.toString())
    }

    private fun logFirebaseEvent(name: String, bundle: Bundle) {
        Firebase.analytics.logEvent(name, bundle)
    }
}
