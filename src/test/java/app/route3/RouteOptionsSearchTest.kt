/*
 * Runs RealRouteRepository.searchRoutes against a RouteApi stub that records each loadRoutes
 * call's modality and line types. The route preferences disable one PT option and one bike option.
 * The recorded requests show which modalities are still queried and which line types the PT
 * request carries.
 */
package app.route3

import android.app.Application
import app.routing.RoutingConfig
import app.search.RouteSearchTime
import at.upstream.route.TransportMode
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.repository.RealRouteRepository
import at.upstream.route.repository.RouteLocation
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.OffsetDateTime
import routing.RouteApi
import routing.RouteApi.Modality

/** The stored route options decide which modalities are asked for and which line types PT may use. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class RouteOptionsSearchTest {

    /**
     * Holds one pair per loadRoutes call, in call order.
     */
    private val requests = mutableListOf<Pair<String, String?>>()

    private val api = object : RouteApi {
        // The search is expected to use only loadRoutes; these two methods throw if they are
        // reached.
        override fun requestRouteOffers(route: Route) = throw UnsupportedOperationException()
        override fun loadRelatedRoutes(modality: String, resultReference: String, embed: String, limit: Int) =
            throw UnsupportedOperationException()

        override fun loadRoutes(
            modality: String, origin: String, destination: String, departureTime: String?, arrivalTime: String?,
            walkSpeed: String, maxTransfers: Int?, wheelchairAccessible: Boolean?, lineTypes: String?,
            types: String?, embed: String?, limit: Int?
        ): Single<RouteResponse> {
            requests += modality to lineTypes
            // An empty response, which is enough for the search to complete.
            return Single.just(RouteResponse())
        }
    }

    @Test
    fun disabledOptionsDropModalitiesAndPtSendsOnlyTheEnabledLineTypes() {
        // PT offers Tram and BusNight, bike offers OwnBike and Nextbike, and car offers nothing.
        val config = RoutingConfig(
            ptRouteFilters = listOf(RouteFilterConfig(TransportMode.Tram), RouteFilterConfig(TransportMode.BusNight)),
            bikeRouteFilters = listOf(RouteFilterConfig(TransportMode.OwnBike), RouteFilterConfig(TransportMode.Nextbike)),
            carRouteFilters = emptyList()
        )
        val preferences = RoutePreferencesImpl(RuntimeEnvironment.getApplication(), config)
        // Leaves Tram as the only enabled PT option.
        preferences.setDisabledPTRouteOptions(listOf(TransportMode.BusNight))
        // Leaves Nextbike as the only enabled bike option.
        preferences.setDisabledBikeRouteOptions(listOf(TransportMode.OwnBike))

        // The same point serves as origin and destination, since only the requests are checked.
        val stop = RouteLocation.Location("48.30,14.28")
        // Four modalities are asked for; blockingGet waits until the search has finished.
        RealRouteRepository(api).searchRoutes(
            listOf(Modality.PT, Modality.BICYCLE, Modality.NEARBY_BICYCLE, Modality.WALK), stop, stop,
            RouteSearchTime(useCurrentTime = true, isDeparture = true, offsetDateTime = OffsetDateTime.now()),
            null, preferences, config, null
        ).blockingGet()

        // BICYCLE sends no request once OwnBike is off, while NEARBY_BICYCLE and WALK still do.
        // Only the PT request sends line types: the list "900,901,902" that is left once BusNight
        // is disabled.
        assertEquals(
            listOf("public-transport" to "900,901,902", "nearby-bicycle" to null, "walk" to null),
            requests
        )
    }
}
