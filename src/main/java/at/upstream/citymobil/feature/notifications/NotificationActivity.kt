/*
 * Hosts the notification navigation graph and keeps an analytics screen tracker attached to its
 * NavController. The tracker is created and registered again on every resume and unregistered on
 * destroy.
 */
package at.upstream.citymobil.feature.notifications

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import at.upstream.citymobil.App
import at.upstream.common.Analytics
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

/**
 * [NotificationActivity] Activity for notifications
 */
class NotificationActivity : BaseActivity() {

  lateinit var navController: NavController
  lateinit var navigationLoggingListener: Analytics.NavScreenTracker

  /**
   * Injection runs before super.onCreate, so injected members such as analytics are set before the
   * base activity's onCreate runs.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    (application as App).appComponent.activityComponent().inject(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_notification)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Remove the navigationLoggingListener on destroy
    navController.removeOnDestinationChangedListener(navigationLoggingListener)
  }

  override fun onResume() {
    super.onResume()

    // Each resume removes the previous tracker before registering a new one, so repeated resumes
    // never leave two trackers attached.
    if (::navigationLoggingListener.isInitialized) {
      navController.removeOnDestinationChangedListener(navigationLoggingListener)
    }
    navigationLoggingListener = Analytics.NavScreenTracker(analytics)
    navController = findNavController(R.id.nav_host_notifications)
    // Add the navigationLoggingListener to the NavController
    navController.addOnDestinationChangedListener(navigationLoggingListener)
  }
}
