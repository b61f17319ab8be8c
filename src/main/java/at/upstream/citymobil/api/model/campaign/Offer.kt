/*
 * Offer model with four required fields, none of which may be null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Offer(
    val id: String,
    val partnerCode: String,
    val description: String,
    val coupon: Coupon
)
