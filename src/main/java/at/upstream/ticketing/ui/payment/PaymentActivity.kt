/*
 * Activity that shows the activity_payment layout under the payment options title; its companion
 * object is empty.
 */
package at.upstream.ticketing.ui.payment

import android.os.Bundle
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

class PaymentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setTitle(R.string.payment_options_title)
    }

    companion object {

    }
}
