/*
 * Holds a status string and an Order, either of which may be null.
 */
package at.upstream.ticketing.model.order

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderResponse(
  val status: String?,
  val order: Order?
)
