/*
 * Hosts the ticketing screens: on creation it runs injection, obtains the shared TicketViewModel,
 * asks for a password change when the coordinator requires one, and selects the tab named in the
 * launch intent. Its companion builds the intents that open it, carrying either a data URI or a
 * tab name.
 */
package at.upstream.ticketing.ui.ticketing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import app.auth.AuthNavigator

import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.di.ticketingComponent

import javax.inject.Inject

private const val EXTRA_TICKET_TAB = "EXTRA_TICKET_TAB"

class TicketsActivity : BaseActivity() {

    @Inject
    lateinit var authentication: AuthNavigator

    @Inject
    lateinit var beamTicketing: TicketingCoordinator

    private lateinit var ticketViewModel: TicketViewModel

    var pendingIntent: Intent? = null

    companion object {

        fun createIntent(context: Context?, uri: Uri?): Intent = Intent(context, TicketsActivity::class.java).apply {
            data = uri
            // Activities above an existing instance in the task are closed when this intent is
            // used.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun createTabIntent(context: Context, tab: String): Intent =
            Intent(context, TicketsActivity::class.java).apply {
                putExtra(EXTRA_TICKET_TAB, tab)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because the coordinator and navigator used below are filled in
        // here.
        ticketingComponent().injectTicketsActivity(this)
        ticketViewModel = ViewModelProvider(this, viewModelFactory)[TicketViewModel::class.java]
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tickets)
        beamTicketing.isPasswordChangeRequired().takeIf {
            it
        }?.let {
            authentication.showChangePassword(this, null)
        }
        // The extra is applied only on a fresh start, so a recreated activity does not reset the
        // current tab.
        if (savedInstanceState == null && intent.hasExtra(EXTRA_TICKET_TAB)) {
            with(intent.getStringExtra(EXTRA_TICKET_TAB)) {
                // The extra must match a Tab name exactly, such as History; any other string
                // leaves the selection unchanged.
                when (this) {
                    TicketViewModel.Tab.Shop.name -> ticketViewModel.selectTab(TicketViewModel.Tab.Shop)
                    TicketViewModel.Tab.Active.name -> ticketViewModel.selectTab(TicketViewModel.Tab.Active)
                    TicketViewModel.Tab.History.name -> ticketViewModel.selectTab(TicketViewModel.Tab.History)
                    else -> {
                        // NOOP
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is only stored; this class does not read pendingIntent again.
        pendingIntent = intent
    }

    override fun onResume() {
        super.onResume()
        trackScreen("Ticketing")
    }
}
