/*
 * Renders one PaymentOptionEpoxyModel per payment option, each carrying the fixed screen mode and
 * the listener that receives selection and info clicks.
 */
package at.upstream.ticketing.ui.payment.epoxy

import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.ticketing.ui.payment.PaymentOptionMode
import com.airbnb.epoxy.EpoxyController

class PaymentOptionController(private val paymentOptionMode: PaymentOptionMode, private val callback: PaymentOptionListener) : EpoxyController() {

    interface PaymentOptionListener {
        fun onOptionSelected(paymentOption: PaymentOption)
        fun onOptionInfoClicked(paymentOption: PaymentOption)
    }

    /**
     * setPaymentOptions must run before any model build, since reading this lateinit while unset
     * throws.
     */
    private lateinit var paymentOptions: List<PaymentOption>

    override fun buildModels() {
        paymentOptions.forEach {
            // Option ids become Epoxy model ids, so they must be unique.
            PaymentOptionEpoxyModel()
                .id(it.id)
                .setPaymentOption(it)
                .setPaymentOptionMode(paymentOptionMode)
                .setCallback(callback)
                .addTo(this)
        }
    }

    fun setPaymentOptions(paymentOptions: List<PaymentOption>) {
        this.paymentOptions = paymentOptions
        requestModelBuild()
    }

}
