/*
 * Wraps a nullable status string; Moshi generates its adapter from the annotation.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentTransaction(
  val status: String?
) {
  companion object
}
