/*
 * Logs each fragment lifecycle step through logFragment with one fixed label per callback.
 * ActivityLogCallbacks registers one instance for each FragmentActivity with the recursive flag,
 * so fragments of child managers report here too. The pre-attach and pre-create hooks are empty,
 * so a fragment's log starts at "attached".
 */
package at.upstream.citymobil.common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import at.upstream.citymobil.common.LoggerKt.logFragment

/**
 * Log fragment lifecycle callbacks.
 */
class FragmentLogCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, c: Context) {
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, c: Context) {
        logFragment(f, "attached")
    }

    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        // A fragment recreated after a configuration change or process death receives a non-null
        // bundle and logs "created saved".
        val additionalInfo = if (savedInstanceState == null) "" else " saved"
        logFragment(f, "created$additionalInfo")
    }

    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        logFragment(f, "activityCreated")
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        logFragment(f, "viewCreated")
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        logFragment(f, "started")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        logFragment(f, "resumed")
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        logFragment(f, "paused")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        logFragment(f, "stopped")
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        logFragment(f, "saveState")
    }

    /**
     * A view's destruction is logged apart from the fragment's own, because a fragment can lose
     * and rebuild its view while it stays alive, for example on the back stack.
     */
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        logFragment(f, "viewDestroyed")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        logFragment(f, "destroyed")
    }

    /**
     * Detach is the last callback logged for a fragment.
     */
    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        logFragment(f, "detached")
    }
}
