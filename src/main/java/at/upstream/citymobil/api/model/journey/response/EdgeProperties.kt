/*
 * Describes an edge by its start and end node UUIDs, modality, distance, duration and path
 * description; the JSON key "UUID" feeds uuid, and missing numbers default to 0.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class EdgeProperties(
    @Json(name = "UUID")
    val uuid: String? = null,
    val startNodeUUID: String? = null,
    val endNodeUUID: String? = null,
    val type: EnumModality? = null,
    val distance: Long = 0L,
    val duration: Long = 0L,
    val pathDescription: PathDescription? = null
) : Serializable
