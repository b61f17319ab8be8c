/*
 * Holds payment card details as seven optional strings, each defaulting to null, so any subset may
 * be given.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Card (
    val bin: String? = null,
    val last4Digits: String? = null,
    val holder: String? = null,
    val expiryMonth: String? = null,
    val expiryYear: String? = null,
    val number: String? = null,
    val cvc: String? = null,
)
