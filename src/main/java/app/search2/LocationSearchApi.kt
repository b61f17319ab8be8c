package app.search2

import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest

import retrofit2.http.Body
import retrofit2.http.POST

import io.reactivex.rxjava3.core.Single

/**
 * API for location search service.
 */
interface LocationSearchApi {

    /**
     * Search location by query.
     *
     * @param request The request body containing search parameters.
     * @return the LocationResponse.
     */
    @POST("beam/location")
    fun searchLocation(@Body request: LocationRequest): Single<LocationResponse>
}
