/*
 * Coupon model whose code may be absent in JSON and then defaults to null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Coupon(
    val label: String,
    val targetUrl: String,
    val type: CodeType,
    val code: String? = null
)
