package listener

import at.upstream.api.model.salsa.payment.PaymentOption

/**
 * Told which payment brand the user picked in the new-payment-option list.
 */
interface ContextMenuListener {
    fun onBrandSelected(brand: PaymentOption.PaymentBrand)
}
