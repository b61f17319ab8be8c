/*
 * Wraps a single required type string that Moshi reads and writes through its own adapter.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketValidity(
    val type: String
) {
    companion object
}
