package routing

import app.net.annotation.Body
import app.net.annotation.Get
import app.net.annotation.PathParam
import app.net.annotation.Post
import app.net.annotation.QueryParam
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.api.model.offer.RouteOfferResponse
import q9.v

/**
 * Endpoints of the routing service. Path segment values for {modality} come from
 * Modality.modality.
 */
interface RouteApi {

	@Post("offers/route")
	fun requestRouteOffers(@Body route: Route): v<RouteOfferResponse>

	@Get("routers/{modality}/related-routes")
	fun loadRelatedRoutes(
		@PathParam("modality") modality: String,
		@QueryParam("resultReference") resultReference: String,
		@QueryParam("embed") embed: String,
		@QueryParam("limit") limit: Int
	): v<RouteResponse>

	@Get("routers/{modality}/routes")
	fun loadRoutes(
		@PathParam("modality") modality: String,
		@QueryParam("origin") origin: String,
		@QueryParam("destination") destination: String,
		@QueryParam("departureTime") departureTime: String,
		@QueryParam("arrivalTime") arrivalTime: String,
		@QueryParam("walkSpeed") walkSpeed: String,
		@QueryParam("maxTransfers") maxTransfers: Int?,
		@QueryParam("wheelchairAccessible") wheelchairAccessible: Boolean?,
		@QueryParam("lineType") lineTypes: String?,
		@QueryParam("types") types: String?,
		@QueryParam("embed") embed: String?,
		@QueryParam("limit") limit: Int?
	): v<RouteResponse>

	/**
	 * Each entry carries the wire string sent as the {modality} path segment. Pass modality, not
	 * the enum name, because the two spellings differ.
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
