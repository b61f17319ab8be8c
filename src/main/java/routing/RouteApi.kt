/*
 * A Retrofit interface for the routing backend. It requests offers for a given route, and it loads
 * routes or related routes for a transport modality. Each call returns an RxJava `Single` that
 * emits one response or an error. The `Modality` enum holds the path segment strings for the
 * `{modality}` placeholder.
 */
package routing

import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.api.model.offer.RouteOfferResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RouteApi {

	/**
	 * Sends the route as the JSON request body and gets the offers for it.
	 */
	@POST("offers/route")
	fun requestRouteOffers(@Body route: Route): Single<RouteOfferResponse>

	/**
	 * Finds routes related to an earlier result, identified by `resultReference`.
	 */
	@GET("routers/{modality}/related-routes")
	fun loadRelatedRoutes(
		@Path("modality") modality: String,
		@Query("resultReference") resultReference: String,
		@Query("embed") embed: String,
		@Query("limit") limit: Int
	): Single<RouteResponse>

	/**
	 * The nullable parameters are optional; Retrofit leaves a query parameter out when its value
	 * is null.
	 */
	@GET("routers/{modality}/routes")
	fun loadRoutes(
		@Path("modality") modality: String,
		@Query("origin") origin: String,
		@Query("destination") destination: String,
		@Query("departureTime") departureTime: String?,
		@Query("arrivalTime") arrivalTime: String?,
		@Query("walkSpeed") walkSpeed: String,
		@Query("maxTransfers") maxTransfers: Int?,
		@Query("wheelchairAccessible") wheelchairAccessible: Boolean?,
		@Query("lineType") lineTypes: String?,
		@Query("types") types: String?,
		@Query("embed") embed: String?,
		@Query("limit") limit: Int?
	): Single<RouteResponse>

	/**
	 * Each constant's `modality` string is the value to pass as the `modality` path parameter.
	 */
	enum class Modality (val modality: String) {
		PT("public-transport"),
		WALK("walk"),
		BICYCLE("bicycle"),
		NEARBY_BICYCLE("nearby-bicycle"),
		CAR("car"),
		NEARBY_CAR("nearby-car"),
		TAXI("taxi"),
		BICYCLE_AND_PUBLIC_TRANSPORT("bicycle-and-public-transport"),
		PUBLIC_TRANSPORT_CARRYING_BICYCLE("public-transport-carrying-bicycle"),
		CAR_AND_PUBLIC_TRANSPORT("car-and-public-transport");
	}
}
