/*
 * Pairs a required checkout id with a payment id that defaults to -1.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOptionPreparation(val checkoutId: String, val paymentId: Long = -1)
