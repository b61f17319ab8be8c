/*
 * Forwards the incoming intent's data URI to TicketsActivity, then finishes at once so this
 * activity stays off the back stack.
 */
package at.upstream.ticketing.ui.payment

import android.app.Activity
import android.os.Bundle
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import timber.log.Timber

class RedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("RedirectActivity")
        startActivity(TicketsActivity.createIntent(this, intent.data))
        finish()
    }
}
