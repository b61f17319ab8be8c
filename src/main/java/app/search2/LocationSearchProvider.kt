package app.search2

import android.os.Parcelable

import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.search.providers.ApiSearchProvider

/**
 * Search provider using the location search API.
 * This provider searches for locations using the Beam location endpoint.
 */
class LocationSearchProvider(
    locationSearchApi: LocationSearchApi,
    private val requestFactory: LocationRequestFactory
) : ApiSearchProvider(
    locationSearchApi,
    { query -> requestFactory.createRequest(query) }
) {
    /**
     * Factory interface for creating location search requests.
     */
    interface LocationRequestFactory : Parcelable {
        /**
         * API request for a certain `query`.
         * @param query entered query
         * @return any [LocationRequest]
         */
        fun createRequest(query: String): LocationRequest
    }
}
