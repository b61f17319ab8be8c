/*
 * Carries a geofence string and a disruption flag that defaults to true.
 */
package at.upstream.citymobil.api.model.lines.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinesRequest(
    val geofence: String,
    val disruption: Boolean = true
)
