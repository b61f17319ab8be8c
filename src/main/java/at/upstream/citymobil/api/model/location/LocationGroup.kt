/*
 * Holds one node of a location group tree, where children nest further groups and every field may
 * be absent from the JSON.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationGroup(
    var id: Long? = null,
    var name: String? = null,
    var title: String? = null,
    var locationGroupType: LocationGroupType? = null,
    var children: List<LocationGroup>? = null,
    var partner: String? = null
)
