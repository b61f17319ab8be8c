package at.upstream.ticketing.ui.payment.epoxy

import at.upstream.api.model.salsa.payment.PaymentOption
import com.airbnb.epoxy.EpoxyController
import paymentbrand.PaymentBrandListener
import paymentbrand.PaymentBrandModel

/**
 * Shows one selectable model per payment brand. Nothing is shown until
 * buildPaymentMethodTypeModels has been called.
 */
class NewPaymentOptionController(val listener: PaymentBrandListener) : EpoxyController() {

    private var paymentBrands: Set<PaymentOption.PaymentMethod> = emptySet()
    private var selectedBrand: PaymentOption.PaymentMethod? = null

    override fun buildModels() {
        paymentBrands.forEach {
            PaymentBrandModel()
                .id("paymentOptionBrand_$it")
                .brand(it)
                .listener(listener)
                .selected(it == selectedBrand)
                .addTo(this)
        }
    }

    fun buildPaymentMethodTypeModels(
        paymentBrands: Set<PaymentOption.PaymentMethod>,
        selectedBrand: PaymentOption.PaymentMethod? = null
    ) {
        // Both fields are set before the rebuild request, so the next build sees a consistent
        // pair.
        this.paymentBrands = paymentBrands
        this.selectedBrand = selectedBrand

        requestModelBuild()
    }
}
