/*
 * Runs location searches with a request built by a factory the caller supplies, so one class
 * serves any request shape; results come from SearchUtil.searchLocations as a Maybe of result
 * models.
 */
package at.upstream.search.providers

import io.reactivex.rxjava3.core.Maybe
import searchprovider.SearchProvider
import app.search2.LocationSearchApi
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.search.SearchUtil

open class ApiSearchProvider constructor(private val locationSearchApi: LocationSearchApi, private val requestFactory: (String) -> LocationRequest) :
    SearchProvider {

    /**
     * Queries under three characters return Maybe.empty(), and requestFactory is not even called.
     */
    override fun search(query: String): Maybe<List<SearchItemModel>> {
        return if (query.length >= 3) SearchUtil.searchLocations(
            requestFactory(query),
            locationSearchApi
        ) else Maybe.empty()
    }
}
