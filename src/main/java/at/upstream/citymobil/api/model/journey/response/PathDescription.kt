/*
 * Serializable description of one path step: display text, an encoded polyline and a turn
 * manoeuvre, each optional.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PathDescription(
    val text: String? = null,
    val encodedPolyline: String? = null,
    val manoeuvre: EnumTurnManeuver? = null
) : Serializable
