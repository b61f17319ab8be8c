/*
 * Creates RoutePreferencesImpl over the Robolectric app with a routing config and checks the
 * defaults it derives from that config's filters. It then stores choices and builds a second
 * instance on the same app to read them back.
 */
package app.route3

import android.app.Application
import app.routing.RoutingConfig
import at.upstream.route.RouteOptions
import at.upstream.route.TransportMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Route options: defaults come from the routing config, choices are stored and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class RoutePreferencesImplTest {

    /**
     * BusNight and Taxi are the only filters given false, and they are the ones the defaults
     * report.
     */
    private val config = RoutingConfig(
        ptRouteFilters = listOf(RouteFilterConfig(TransportMode.Tram), RouteFilterConfig(TransportMode.BusNight, false)),
        bikeRouteFilters = listOf(RouteFilterConfig(TransportMode.OwnBike)),
        carRouteFilters = listOf(RouteFilterConfig(TransportMode.Taxi, false))
    )

    @Test
    fun defaultsFromConfigThenStoredChoicesIncludingAnEmptySet() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = RoutePreferencesImpl(app, config)

        // With nothing stored, included and preferred modes come from the false-marked filters,
        // and the change count is Unlimited.
        assertEquals(listOf(TransportMode.BusNight), preferences.includedModes)
        assertEquals(listOf(TransportMode.Taxi), preferences.preferredModes)
        assertEquals(RouteOptions.ChangeCount.Unlimited, preferences.changeCount)

        // An empty list is stored as a choice in its own right.
        preferences.setDisabledPTRouteOptions(emptyList())
        preferences.setDisabledBikeRouteOptions(listOf(TransportMode.OwnBike))
        preferences.setWalkSpeed(RouteOptions.Speed.Fast)

        // A new instance on the same app reads what the first one stored.
        val reread = RoutePreferencesImpl(app, config)
        // The stored empty set stays empty, so BusNight's default does not come back.
        assertEquals(emptyList<TransportMode>(), reread.includedModes)
        // The disabled bike option is read back as an excluded mode.
        assertEquals(listOf(TransportMode.OwnBike), reread.excludedModes)
        assertEquals(RouteOptions.Speed.Fast, reread.speed)
    }
}
