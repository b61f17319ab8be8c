/*
 * Holds three text strings read from JSON, all required and non-null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnsubscribeInfo(
    val unsubscribeText: String,
    val cancelText: String,
    val unsubscribeDialogText: String
)
