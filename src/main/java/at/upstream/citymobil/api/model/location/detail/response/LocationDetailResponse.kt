/*
 * Holds the decoded body of a location detail reply: an optional Locations value plus lists of
 * location groups, traffic infos, traffic info categories and category groups.
 */
package at.upstream.citymobil.api.model.location.detail.response

import at.upstream.citymobil.api.model.location.LocationGroup
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategoryGroup
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a JSON object lacking any of these keys still yields a complete
 * instance.
 */
@JsonClass(generateAdapter = true)
data class LocationDetailResponse(
    val locations: Locations? = null,
    val locationGroups: List<LocationGroup> = emptyList(),
    val trafficInfos: List<TrafficInfo> = emptyList(),
    val trafficInfoCategories: List<TrafficInfoCategory> = emptyList(),
    val trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup> = emptyList()
)
