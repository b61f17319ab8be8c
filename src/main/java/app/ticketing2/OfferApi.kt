package app.ticketing2

import at.upstream.ticketing.model.offer.OfferIdRequest
import at.upstream.ticketing.model.offer.OfferRequest
import at.upstream.ticketing.model.offer.OfferResponse
import app.net.annotation.a_2
import app.net.annotation.o_2
import q9.v

/**
 * Both calls use the same path; only the request body type differs.
 */
interface OfferApi {

    @o_2("beam/offer")
    fun requestOffer(
        @a_2 request: OfferRequest
    ): v<OfferResponse>

    @o_2("beam/offer")
    fun requestOfferById(
        @a_2 request: OfferIdRequest
    ): v<OfferResponse>

}
