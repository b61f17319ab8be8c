/*
 * Carries a price plus an optional brand, bank country, registration ids and checkout id, each of
 * which defaults to null.
 */
package at.upstream.api.model.salsa.payment

import at.upstream.api.model.salsa.Price
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentRequest(
  val price: Price,
  val paymentBrand: PaymentOption.PaymentBrand? = null,
  val bankCountry: String? = null,
  val registrationIds: List<String>? = null,
  val checkoutId: String? = null
)
