package at.upstream.citymobil.api.model.lines.response

import at.upstream.citymobil.api.model.location.Locations
import com.squareup.moshi.JsonClass

/**
 * All four fields may be absent; missing ones stay null.
 */
@JsonClass(generateAdapter = true)
data class LinebeadResponse(
    val line: String? = null,
    val type: String? = null,
    val direction: String? = null,
    val locations: Locations? = null
)
