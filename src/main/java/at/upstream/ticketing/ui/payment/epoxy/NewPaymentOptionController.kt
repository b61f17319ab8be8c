/*
 * Shows one selectable row per payment brand. Callers hand over the brands and the chosen one,
 * which are stored and rendered on the next model build.
 */
package at.upstream.ticketing.ui.payment.epoxy

import at.upstream.api.model.salsa.payment.PaymentOption
import com.airbnb.epoxy.EpoxyController
import listener.ContextMenuListener
import paymentbrand.PaymentBrandModel

class NewPaymentOptionController(val listener: ContextMenuListener) : EpoxyController() {

    private var paymentBrands: Set<PaymentOption.PaymentBrand> = emptySet()
    private var selectedBrand: PaymentOption.PaymentBrand? = null

    override fun buildModels() {
        paymentBrands.forEach {
            // Ids come from the brand's text form and are unique because the brands sit in a Set;
            // a null selection marks no row.
            PaymentBrandModel()
                .id("paymentOptionBrand_$it")
                .brand(it)
                .listener(listener)
                .selected(it == selectedBrand)
                .addTo(this)
        }
    }

    fun buildPaymentMethodTypeModels(
        paymentBrands: Set<PaymentOption.PaymentBrand>,
        selectedBrand: PaymentOption.PaymentBrand? = null
    ) {
        this.paymentBrands = paymentBrands
        this.selectedBrand = selectedBrand

        requestModelBuild()
    }
}
