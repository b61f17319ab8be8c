/*
 * Searches addresses through the shared location-search helper: search passes the request from
 * buildRequest to SearchUtil.searchLocations and returns its Maybe of result models.
 */
package at.upstream.search.providers

import io.reactivex.rxjava3.core.Maybe
import searchprovider.SearchProvider
import app.search2.LocationSearchApi
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.search.SearchUtil

class AddressSearchProvider constructor(private val locationSearchApi: LocationSearchApi) :
    SearchProvider {

    override fun search(query: String): Maybe<List<SearchItemModel>> {
        // Any non-empty query is searched, unlike the three-character minimum in
        // ApiSearchProvider. An empty query returns Maybe.empty() without calling the API.
        return if (query.length >= 1) SearchUtil.searchLocations(
            buildRequest(query),
            locationSearchApi
        ) else Maybe.empty()
    }

    /**
     * The request asks only for address-type locations from the vao provider, sorted with the vao
     * flag and capped at 15 results, with lines off, no filter type and offers and tickets
     * excluded.
     */
    fun buildRequest(query: String): LocationRequest {
        return LocationRequest().apply {
            search = query
            sort = Sort().apply { vao = true }
            types = mapOf(LocationProviderEnum.vao to listOf(LocationGroupType.address))
            lines = false
            limit = 15
            filterType = null
            includeOffersAndTickets = false
        }
    }
}
