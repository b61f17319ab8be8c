package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonClass

/**
 * The offers for a route, as RouteOfferResponseJsonAdapter reads them.
 */
@JsonClass(generateAdapter = true)
data class RouteOfferResponse(
    val offers: List<RouteOffer>
)
