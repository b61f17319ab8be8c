package app.ticketing

import at.upstream.api.model.salsa.payment.PaymentOption
/**
 * The payment brands offered for registering an option and for paying; sets, so they hold no duplicates.
 */
data class TicketingConfig(
    val mainOfferProvider: String,
    val defaultOfferCity: String,
    val defaultOfferLocationId: String = "0",
    val useDefaultOfferLocation: Boolean = false,
    val paymentTypesRegister: Set<PaymentOption.PaymentBrand>,
    val paymentTypesPayment: Set<PaymentOption.PaymentBrand>,
    val paymentMerchantPrefix: String = "",
    val appLinkScheme: String = ""
)
