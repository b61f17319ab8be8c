/*
 * Logs each activity lifecycle step through logActivity, adding whether a paused activity is
 * finishing and whether a stopped one is changing configuration. On creating any FragmentActivity
 * it also registers a FragmentLogCallbacks on its support fragment manager with the recursive flag
 * set, so fragments nested at any depth are logged as well.
 */
package at.upstream.citymobil.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import at.upstream.citymobil.common.LoggerKt.logActivity

/**
 * Log activity lifecycle callbacks.
 */
class ActivityLogCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // An activity recreated from saved state logs "created saved", and a fresh one logs plain
        // "created".
        val additionalInfo = if (savedInstanceState == null) "" else " saved"
        logActivity(activity, "created$additionalInfo")
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
            FragmentLogCallbacks(),
            true
        )
    }

    override fun onActivityStarted(activity: Activity) {
        logActivity(activity, "started")
    }

    override fun onActivityResumed(activity: Activity) {
        logActivity(activity, "resumed")
    }

    override fun onActivityPaused(activity: Activity) {
        logActivity(activity, "paused, finishing: ${activity.isFinishing}")
    }

    override fun onActivityStopped(activity: Activity) {
        logActivity(activity, "stopped, configurationChange: ${activity.isChangingConfigurations}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logActivity(activity, "saveState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        logActivity(activity, "destroyed")
    }
}
