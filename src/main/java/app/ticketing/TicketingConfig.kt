package app.ticketing

import at.upstream.api.model.salsa.payment.PaymentOption
import java.util.SortedSet

/**
 * Both payment brand sets are sorted sets, so they hold no duplicates and iterate in sorted order.
 */
data class TicketingConfig(
    val mainOfferProvider: String,
    val defaultOfferCity: String,
    val defaultOfferLocationId: String = "0",
    val useDefaultOfferLocation: Boolean = false,
    val paymentTypesRegister: SortedSet<PaymentOption.PaymentBrand>,
    val paymentTypesPayment: SortedSet<PaymentOption.PaymentBrand>,
    val paymentMerchantPrefix: String = "",
    val appLinkScheme: String = ""
)
