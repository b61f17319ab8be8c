/*
 * Holds the body of a traffic-info request that Moshi turns into JSON; fields left out fall back
 * to the disruption category and null filters.
 */
package at.upstream.citymobil.api.model.trafficinfos.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficInfoRequest(
    val realtimeDataCategory: String = CATEGORY_DISRUPTION,
    val lines: List<String>? = null,
    val locationIds: List<Long>? = null,
    val provider: String?,
    val refCategoryIds: List<Long>? = null
) {
    companion object {
        const val CATEGORY_INFO = "infoPt"
        const val CATEGORY_DISRUPTION = "disruptionPt"
    }
}
