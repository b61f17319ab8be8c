/*
 * Retrofit endpoints that both POST to beam/offer. One sends a full OfferRequest and the other an
 * OfferIdRequest, and each emits one OfferResponse as a Single.
 */
package app.ticketing2

import at.upstream.ticketing.model.offer.OfferIdRequest
import at.upstream.ticketing.model.offer.OfferRequest
import at.upstream.ticketing.model.offer.OfferResponse
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Single

interface OfferApi {

    @POST("beam/offer")
    fun requestOffer(
        @Body request: OfferRequest
    ): Single<OfferResponse>

    @POST("beam/offer")
    fun requestOfferById(
        @Body request: OfferIdRequest
    ): Single<OfferResponse>

}
