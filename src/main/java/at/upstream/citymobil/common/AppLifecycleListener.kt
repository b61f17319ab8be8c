/*
 * Defers work until the first activity start: register attaches lifecycle callbacks to the App,
 * and runWhenStarted either runs a listener at once or stores it until onActivityStarted fires.
 * The started flag only ever flips to true, so queued actions run once and later starts are
 * ignored.
 */
package at.upstream.citymobil.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import at.upstream.citymobil.App

// Tracks whether an activity has been started and runs queued actions once that happens
class AppLifecycleListener private constructor() {
    private var started = false
    /**
     * A set, so adding the same lambda instance twice queues it only once.
     */
    private val pendingActions = mutableSetOf<() -> Unit>()
    private val callbacks = ActivityLifecycleCallbacks()

    fun runWhenStarted(listener: () -> Unit) {
        if (started) listener()
        else pendingActions.add(listener)
    }

    private inner class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityStarted(activity: Activity) {
            if (started) return
            started = true
            // started is already true here, so an action that calls runWhenStarted runs
            // immediately instead of being added to the set being iterated.
            pendingActions.forEach { it() }
            pendingActions.clear()
        }
    }

    companion object {
        /**
         * The only way to create an instance, so every listener has its callbacks registered with
         * the App.
         */
        fun register(app: App): AppLifecycleListener {
            val appLifecycleListener = AppLifecycleListener()
            app.registerActivityLifecycleCallbacks(appLifecycleListener.callbacks)
            return appLifecycleListener
        }
    }
}
