/*
 * Holds the list of payment options, which defaults to empty when absent.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOptionsResponse(
	val paymentOptions: List<PaymentOption> = listOf()
)
