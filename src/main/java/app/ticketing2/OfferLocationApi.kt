/*
 * Retrofit endpoint that searches offer locations by a free-text query string.
 */
package app.ticketing2

import at.upstream.ticketing.model.offer.OfferLocationResponse
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

interface OfferLocationApi {

    /**
     * The search query parameter is nullable.
     */
    @GET("beam/offerLocations")
    fun getOfferLocations(
        @Query(value = "search") search: String?
    ): Single<OfferLocationResponse>

}
