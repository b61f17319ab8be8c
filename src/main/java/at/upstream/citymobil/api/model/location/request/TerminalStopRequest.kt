/*
 * Moshi-serializable request body carrying one required externalId string.
 */
package at.upstream.citymobil.api.model.location.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TerminalStopRequest(
        val externalId: String
)
