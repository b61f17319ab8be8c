/*
 * Hosts the partner navigation graph and reports each destination change to analytics through a
 * NavScreenTracker. Every onResume swaps in a new tracker after removing the previous one, so only
 * one stays attached; onDestroy detaches it.
 */
package at.upstream.citymobil.feature.partner

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.findNavController

import at.upstream.citymobil.App
import at.upstream.common.Analytics
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

class PartnerActivity : BaseActivity() {

    lateinit var navController: NavController
    lateinit var navigationLoggingListener : Analytics.NavScreenTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner)
    }

    override fun onDestroy() {
        super.onDestroy()
        navController.removeOnDestinationChangedListener(navigationLoggingListener)
    }

    override fun onResume() {
        super.onResume()

        // On the first resume neither property is set, and reading an unset lateinit would throw,
        // so the removal only runs on later resumes.
        if (::navController.isInitialized && ::navigationLoggingListener.isInitialized) {
            navController.removeOnDestinationChangedListener(navigationLoggingListener)
        }
        navigationLoggingListener = Analytics.NavScreenTracker(analytics)
        navController = findNavController(R.id.nav_host_partner)
        navController.addOnDestinationChangedListener(navigationLoggingListener)
    }
}
