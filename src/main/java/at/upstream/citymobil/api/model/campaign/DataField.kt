/*
 * Key and value string pair, both required in JSON.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataField(
    val key: String,
    val value: String
)
