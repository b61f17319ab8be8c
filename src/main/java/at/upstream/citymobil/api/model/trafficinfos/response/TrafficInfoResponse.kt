/*
 * Holds a traffic-info response made of infos, categories and category groups; each list becomes
 * empty when its name is missing from the JSON.
 */
package at.upstream.citymobil.api.model.trafficinfos.response

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategoryGroup
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficInfoResponse(
    val trafficInfos: List<TrafficInfo> = emptyList(),
    val trafficInfoCategories: List<TrafficInfoCategory> = emptyList(),
    val trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup> = emptyList()
)
