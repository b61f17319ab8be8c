/*
 * Holds the query for a location search as a Moshi-serializable body, with every property optional
 * and mutable so a caller can fill in only the filters it needs before sending. All defaults are
 * null except includeOffersAndTickets, which starts as false.
 */
package at.upstream.citymobil.api.model.location.request

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.location.Realtime
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.Taxi
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen pairs this class with LocationRequestJsonAdapter, which it finds by the class name
 * plus the JsonAdapter suffix.
 */
@JsonClass(generateAdapter = true)
data class LocationRequest(
    var search: String? = null,
    var locations: Locations? = null,
    var locationGroups: Set<Long>? = null,
    var city: String? = null,
    var realtime: Realtime? = null,
    var sort: Sort? = null,
    var taxi: Taxi? = null,
    var types: Map<LocationProviderEnum, List<LocationGroupType>>? = null,
    var lines: Boolean? = null,
    var radius: Int? = null,
    var limit: Int? = null,
    var filterType: String? = null,
    var includeOffersAndTickets: Boolean? = false
) {
    companion object {
        const val FILTER_TYPE_DISTING = "disting"
    }
}
