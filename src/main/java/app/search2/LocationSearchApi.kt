package app.search2

import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest

import app.net.annotation.a_2
import app.net.annotation.o_2

import q9.v

/**
 * API for location search service.
 */
internal interface LocationSearchApi {

    /**
     * Search location by query.
     *
     * @param request The request body containing search parameters.
     * @return the LocationResponse.
     */
    @o_2("beam/location")
    fun searchLocation(@a_2 request: LocationRequest): v<LocationResponse>
}
