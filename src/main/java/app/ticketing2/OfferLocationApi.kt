package app.ticketing2

import at.upstream.ticketing.model.offer.OfferLocationResponse
import app.net.annotation.f_2
import app.net.annotation.t
import q9.v

interface OfferLocationApi {

    /**
     * The query is passed as the "search" parameter.
     */
    @f_2("beam/offerLocations")
    fun getOfferLocations(
        @t(value = "search") search: String?
    ): v<OfferLocationResponse>

}
