/*
 * All five fields have defaults, so any of them may be missing from the JSON.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelationType(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val percentage: Int = 0,
    val fixFee: Int = 0
)
