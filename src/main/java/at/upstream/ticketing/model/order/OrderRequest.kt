/*
 * Carries an order request: provider and product references, start time, offer, price, route
 * endpoints, payment option and buyer fields, all nullable, with checkoutId defaulting to null.
 */
package at.upstream.ticketing.model.order

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class OrderRequest(
    val providerId: String?,
    val productReference: String?,
    val externalBookingReference: String?,
    val validFrom: OffsetDateTime?,
    val offerId: String?,
    val price: Double?,
    val from: Feature?,
    val to: Feature?,
    val paymentOptionId: Long?,
    val fields: OrderFields?,
    val checkoutId: String? = null,
)
