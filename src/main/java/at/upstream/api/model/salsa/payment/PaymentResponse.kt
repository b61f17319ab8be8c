/*
 * Holds a required checkout id plus optional payment details; paymentTransaction alone has no
 * default.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentResponse(
	val checkoutId: String,
	val paymentId: String? = null,
	val status: String? = null,
	val paymentOption: PaymentOption? = null,
	val paymentTransaction: PaymentTransaction?
)
