/*
 * Defines an analytics base whose subclasses supply enabling, event logging and user properties,
 * with screen views built on top of logEvent. NavScreenTracker, once registered as a navigation
 * listener, turns each destination change into a trackScreen call. trackScreen packs the screen
 * name and class into a bundle under the Param keys and logs it as Event.SCREEN_VIEW.
 */
package at.upstream.common

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.FragmentNavigator

abstract class Analytics {
    enum class ConsentMode {
        OPT_IN, OPT_OUT, ALWAYS_ACTIVE
    }

    abstract fun setEnabled(enabled: Boolean)
    abstract fun logEvent(name: String, params: Bundle)
    abstract fun setUserProperty(name: String, value: Any?)
    fun trackScreen(screenName: String, screenClass: String) {
        val params = bundleOf(
            Param.SCREEN_NAME to screenName,
            Param.SCREEN_CLASS to screenClass
        )
        logEvent(Event.SCREEN_VIEW, params)
    }

    class NavScreenTracker(private val analytics: Analytics) : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, args: Bundle?) {
            // Keeps only the simple class name, e.g. a.b.HomeFragment gives HomeFragment; the
            // controller's current destination must be a fragment destination for the cast to
            // succeed.
            val screenClass = (controller.currentDestination as FragmentNavigator.Destination).className.substringAfterLast(".")
            analytics.trackScreen(destination.label.toString(), screenClass)
        }
    }

    object Event {
        const val SCREEN_VIEW: String = "screen_view"
    }

    object Param {
        const val SCREEN_CLASS: String = "screen_class"
        const val SCREEN_NAME: String = "screen_name"
    }

    companion object
}
