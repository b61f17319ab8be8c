/*
 * Hosts the profile screen layout and opens the change-password flow right away when the ticketing
 * coordinator reports that a password change is required. createIntent packs the extras the
 * profile fragment reads, such as openContactData, whose value "openContactData" or
 * "openPasswordChange" picks the entry to open.
 */
package at.upstream.ticketing.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.di.ticketingComponent
import app.auth.AuthNavigator
import javax.inject.Inject

class ProfileActivity : BaseActivity() {

    @Inject lateinit var beamTicketing: TicketingCoordinator
    @Inject lateinit var authentication: AuthNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so both fields are set before any later step reads
        // them.
        ticketingComponent().injectProfileActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        if (beamTicketing.isPasswordChangeRequired()) {
            authentication.showChangePassword(this, null)
        }
    }

    override fun onResume() {
        super.onResume()
        trackScreen("Profile")
    }

    companion object {
        fun createIntent(
            context: Context,
            openContactData: String?,
            scrollToAddress: Boolean = false,
            forceAcceptTerms: Boolean = false,
            showErrorMessage: Int? = null,
            errorCode: String? = null
        ): Intent {
            return Intent(context, ProfileActivity::class.java)
                .putExtra("openContactData", openContactData)
                .putExtra("scrollToAddress", scrollToAddress)
                .putExtra("forceAcceptTerms", forceAcceptTerms)
                .putExtra("showErrorMessage", showErrorMessage)
                .putExtra("showErrorCode", errorCode)
        }
    }
}
