/*
 * Fetches real responses from StandInServer through the Retrofit APIs that HttpModule and
 * RouteModule build, then writes each one to JSON with the same Moshi instance and parses it back,
 * asserting equality; an adapter that drops or alters a field fails the comparison. The server
 * starts and the upstream.server property is set once for the class before any test; the base URL
 * is read after the property is set, and both are undone after the class. The last test parses a
 * hand-written step directly.
 */
package at.upstream.citymobil.api

import at.upstream.citymobil.api.model.terms.TermsResponse
import at.upstream.citymobil.api.model.user.response.MinAppVersionResponse
import at.upstream.citymobil.di.HttpModule
import at.upstream.citymobil.di.RouteModule
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.ManeuverType
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.api.model.Step
import com.squareup.moshi.Moshi
import dagger.Lazy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import routing.RouteApi
import server.StandInServer

/**
 * The answers the start (job 1: minimum version, terms) and the route planner (job 8: routes)
 * read, fetched through the app's Retrofit interfaces from the stand-in server and written back
 * and read again through the generated Moshi adapters.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiJsonRoundTripTest {

    private val module = HttpModule()
    private val moshi: Moshi = module.provideMoshi()
    /**
     * Wrapped in dagger.Lazy as the factory methods expect; the client is built on the first get
     * and caps each call at 20 seconds.
     */
    private val client = Lazy { OkHttpClient.Builder().callTimeout(20, TimeUnit.SECONDS).build() }

    /**
     * The reified T lets the adapter be looked up by class at the call site; the !! fails the test
     * if the JSON parses back to null.
     */
    private inline fun <reified T> roundTrip(value: T): T {
        val adapter = moshi.adapter(T::class.java)
        return adapter.fromJson(adapter.toJson(value))!!
    }

    @Test
    fun startReadsMinimumVersionAndTerms() {
        // blockingGet runs the request synchronously and throws on any error, failing the test.
        val version = module.createBeamApi(client, moshi, base).minAppVersion("YOUR_APP_ID").blockingGet()
        assertTrue(version.android?.minVersion != null)
        assertEquals(version, roundTrip<MinAppVersionResponse>(version))

        val terms = module.createTermsApi(client, moshi, base).getTerms().blockingGet()
        assertTrue(terms.terms.isNotEmpty())
        assertEquals(terms, roundTrip<TermsResponse>(terms))
    }

    @Test
    fun routePlannerReadsRoutesWithTheirLegs() {
        val api = RouteModule.provideRouteApi(moshi, client, base)
        // Tomorrow at 10:00 Vienna time, as an ISO offset date-time string, so the requested
        // departure always lies in the future.
        val departure = LocalDate.now(ZoneId.of("Europe/Vienna")).plusDays(1).atTime(10, 0)
            .atZone(ZoneId.of("Europe/Vienna")).toOffsetDateTime().toString()
        val response = api.loadRoutes(
            RouteApi.Modality.PT.modality, "vao:1010", "vao:1009", departure, null, "normal",
            null, null, null, null, "trafficInformation", 3
        ).blockingGet()

        assertTrue(response.routes.isNotEmpty())
        // Requiring a TransitLeg in the first route makes sure the polymorphic leg adapter is
        // exercised.
        assertTrue(response.routes[0].legs.any { it is Leg.TransitLeg })
        val again = roundTrip<RouteResponse>(response)
        // Routes and relatedRoutes are compared one by one instead of the whole response.
        assertEquals(response.routes, again.routes)
        assertEquals(response.relatedRoutes, again.relatedRoutes)
    }

    @Test
    fun routePlannerReadsAStepThatForksRight() {
        // a walk step as the routing service writes it; its maneuver must not fail the route
        val step = moshi.adapter(Step::class.java).fromJson(
            """{"from":{"lat":48.299,"lng":14.289},"to":{"lat":48.302,"lng":14.291},"distance":{"inMeters":40},""" +
                """"duration":{"inSeconds":30},"polyline":null,"wayDescription":"Landstraße","maneuverType":"fork-right"}"""
        )!!
        // The hyphenated wire value must map to the FORK_RIGHT constant instead of failing the
        // parse.
        assertEquals(ManeuverType.FORK_RIGHT, step.maneuverType)
    }

    companion object {
        private lateinit var base: okhttp3.HttpUrl

        @BeforeClass
        @JvmStatic
        fun start() {
            // Port 0 lets the server pick a free port, and its base URL goes into the property
            // before the base is read.
            System.setProperty("upstream.server", StandInServer.baseUrl(StandInServer.start(0)))
            base = HttpModule().provideBaseUrlOverride()!!
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            StandInServer.stop()
            // Clearing the property keeps later test classes from picking up this server's URL.
            System.clearProperty("upstream.server")
        }
    }
}
