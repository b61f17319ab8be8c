/*
 * Describes a payment method and its brand. register and card are marked transient and are never
 * read or written by PaymentOptionJsonAdapter, so they keep their defaults after parsing.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOption (
    val id: String = "temporary",
    val paymentBrand: PaymentBrand = PaymentBrand.UNKNWON,
    val registrationId: String? = null,
    val last4Digits: String? = null,
    val username: String? = null,
    val isStandardPayment: Boolean = false,
    @Transient val register: Boolean = false,
    @Transient val card: Card? = null
    ) {
    @JsonClass(generateAdapter = false)
    enum class PaymentBrand {
        VISA,
        MASTER,
        DINERS,
        AMEX,
        EPS,
        PAYPAL,
        UNKNWON
    }

    companion object
}
