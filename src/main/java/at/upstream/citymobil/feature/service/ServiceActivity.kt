/*
 * Shows a vertical list of service entries from ServiceItemRepository and routes each tapped item
 * id through dispatchServiceClick. Most entries look up a URL in the remote config by key and open
 * it in a web view, but only after a connectivity check that shows a snackbar when offline. Other
 * entries start local screens or a dialog. The contact screen is started with request code 1001,
 * and its result can make this screen finish too, passing a close flag back to its own caller.
 */
package at.upstream.citymobil.feature.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.accountdeletion.AccountDeletionActivity
import at.upstream.citymobil.App
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.common.NetworkUtil
import at.upstream.citymobil.common.setListItemHint
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.citymobil.feature.license.LicenseInformationActivity
import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog
import at.upstream.citymobil.feature.service.epoxy.ServiceController
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivity
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansActivity
import at.upstream.citymobil.feature.service.sub.tutorial.TutorialVideoActivity
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R
import app.auth.AuthSession
import app.ui.binding.ServiceBinding
import javax.inject.Inject
import timber.log.Timber

class ServiceActivity : BaseActivity() {

    /**
     * Only request code 1001 is inspected, and resultCode is ignored. The superclass is still
     * called in every case, including after finish().
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001) {
            // The safe call yields a nullable Boolean, so comparing with true treats null data or
            // a missing extra as false.
            val parentShouldFinish = (data?.getBooleanExtra("parentShouldFinish", false)) == true
            if (parentShouldFinish) {
                // The contact screen asks this screen to close as well
                val intent = Intent().apply {
                    putExtra("EXTRA_CLOSE_DRAWER", true)
                }
                // The caller of this screen gets RESULT_CANCELED with EXTRA_CLOSE_DRAWER set, so
                // the close request travels one level further up.
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Filled in by the injection at the start of onCreate and read when the item list is filtered.
     */
    @Inject
    lateinit var authManager: AuthSession

    /**
     * Injection runs before super.onCreate and before the filter, because reading authManager
     * before it is set throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.serviceComponent().inject(this)
        super.onCreate(savedInstanceState)
        // The first access to the lazy binding inflates the layout here.
        setContentView(binding.root)
        setTitle(R.string.service_title)
        setDefaultNavigation()

        binding.list.apply {
            layoutManager = LinearLayoutManager(this@ServiceActivity, LinearLayoutManager.VERTICAL, false)
            adapter = serviceController.adapter
        }
        // The account deletion entry is dropped while logged out, so a repository list of 10 items
        // becomes 9. The check runs once, so logging in or out later does not refresh the list.
        val items = ServiceItemRepository.loadServiceItems(this)
            .filterNot { item ->
                item.key == R.id.service_account_deletion && !authManager.isLoggedIn()
            }
        serviceController.setItems(items)
        // The hint uses the filtered count, so it matches what the list actually shows.
        binding.list.setListItemHint(
            itemCount = items.size,
            pluralsRes = R.plurals.accessibility_hint_list_item_name_services,
        )
    }

    override fun onResume() {
        super.onResume()
        // Tracking in onResume records the screen each time it returns to the foreground, not just
        // when it is created.
        trackScreen("Service")
    }

    /**
     * Plans, what's new, license and account deletion skip runIfOnline here. Plans does its own
     * check for its web branch only. Unknown ids are logged and ignored.
     */
    private fun dispatchServiceClick(id: Int) {
        when (id) {
            R.id.general_information -> runIfOnline {
                openLink("SERVICE_LINK_GENERAL_INFORMATION")
            }

            R.id.service_faq -> runIfOnline(::onServiceClickedFaq)
            R.id.service_tariffs -> runIfOnline(::onServiceClickedTariffs)
            R.id.service_airport -> runIfOnline(::onServiceClickedAirport)
            R.id.service_student_tickets -> runIfOnline(::onServiceClickedStudentTicket)
            R.id.service_conditions_of_transport -> runIfOnline {
                openLink("SERVICE_LINK_CONDITION_OF_TRANSPORT")
            }

            R.id.service_ticket_via_mobile -> runIfOnline(::onServiceClickedTicketViaMobile)
            R.id.service_plans -> openPlans()
            R.id.service_payment_options -> runIfOnline(::onServiceClickedPayment)
            R.id.service_tutorial_video -> runIfOnline(::onServiceClickedTutorialVideos)
            R.id.service_whats_new -> showReleaseNotes()
            R.id.service_terms -> runIfOnline(::onServiceClickedTerms)
            R.id.service_imprint -> runIfOnline(::onServiceClickedImprint)
            R.id.service_privacy -> runIfOnline(::onServiceClickedPrivacy)
            R.id.service_cookie_policy -> runIfOnline(::onServiceClickedCookiePolicy)
            R.id.service_house_rules -> runIfOnline { openLink("SERVICE_LINK_HOUSE_RULES") }
            R.id.service_accessibility_statement -> runIfOnline {
                openLink("SERVICE_LINK_ACCESSIBILITY_STATEMENT")
            }

            R.id.service_contact -> runIfOnline(::onServiceClickedContact)
            R.id.service_license -> openLicenseInfo()
            R.id.service_account_deletion -> openAccountDeletion()
            else -> Timber.w("Unknown service key %d", id)
        }
    }

    private fun onServiceClickedAirport() {
        openLink("SERVICE_LINK_CAT")
    }

    /**
     * Both contact variants use request code 1001, so onActivityResult handles whichever flavor is
     * built.
     */
    private fun onServiceClickedContact() {
        if (FlavorHelper.isMonolithFlavor()) {
            startActivityForResult(ServiceContactActivityMonolith.createIntent(this), 1001)
        } else {
            startActivityForResult(ServiceContactActivity.createIntent(this), 1001)
        }
    }

    private fun onServiceClickedCookiePolicy() {
        openLink("SERVICE_LINK_COOKIE")
    }

    private fun onServiceClickedFaq() {
        openLink("SERVICE_LINK_FAQ")
    }

    private fun onServiceClickedImprint() {
        openLink("SERVICE_LINK_IMPRINT")
    }

    private fun openLicenseInfo() {
        startActivity(LicenseInformationActivity.createIntent(this))
    }

    private fun onServiceClickedPayment() {
        openLink("SERVICE_LINK_PAYMENT")
    }

    private fun openPlans() {
        // If the key is present, the web view is opened behind a connectivity check. Otherwise the
        // local plans screen opens without any check.
        val url = App.get().remoteConfigValues?.get("SERVICE_LINK_NETWORK_PLAN")
        if (url != null) {
            runIfOnline { IntentUtil.openWebView(this, url, true) }
        } else {
            startActivity(ServicePlansActivity.createIntent(this))
        }
    }

    private fun onServiceClickedPrivacy() {
        openLink("SERVICE_LINK_PRIVACY")
    }

    private fun onServiceClickedStudentTicket() {
        openLink("SERVICE_LINK_TICKET_STUDENT")
    }

    private fun onServiceClickedTariffs() {
        openLink("SERVICE_LINK_TICKET")
    }

    private fun onServiceClickedTerms() {
        openLink("SERVICE_LINK_TERMS")
    }

    private fun onServiceClickedTicketViaMobile() {
        openLink("SERVICE_LINK_TICKET")
    }

    private fun onServiceClickedTutorialVideos() {
        startActivity(TutorialVideoActivity.createIntent(this))
    }

    private fun openAccountDeletion() {
        startActivity(Intent(this, AccountDeletionActivity::class.java))
    }

    /**
     * A null remote config map and a missing key both end in a log warning, with no message to the
     * user.
     */
    private fun openLink(urlKey: String) {
        val url = App.get().remoteConfigValues?.get(urlKey)
        if (url == null) {
            Timber.w(" URL not found")
        } else {
            IntentUtil.openWebView(this, url, true)
        }
    }

    private fun showReleaseNotes() {
        val dialog = ReleaseNoteDialog()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Connectivity is checked at tap time. When offline, the action is not run and an error
     * snackbar is anchored to the root view.
     */
    private fun runIfOnline(action: () -> Unit) {
        if (!NetworkUtil.isOnline(this)) {
            SnackbarUtil.showErrorResource(binding.root, R.string.network_error_no_connection)
        } else {
            action()
        }
    }

    /**
     * Built during field initialization, before onCreate. Its adapter is attached to the list in
     * onCreate, and each click id goes to dispatchServiceClick.
     */
    private val serviceController = ServiceController { onServiceClickId ->
        dispatchServiceClick(onServiceClickId)
    }

    /**
     * NONE skips synchronization. Every access shown comes from lifecycle callbacks or click
     * handling.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ServiceBinding.inflate(layoutInflater) }

    companion object {
        fun createIntent(ctx: Context) = Intent(ctx, ServiceActivity::class.java)
    }
}
