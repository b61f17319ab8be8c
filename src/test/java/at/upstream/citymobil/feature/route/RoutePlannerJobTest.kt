package at.upstream.citymobil.feature.route

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Resource
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import server.StandInServer

/** Job 8 from the home screen: a route between two stops of the stand-in server's network is listed by mode. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RoutePlannerJobTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() {
            if (System.getProperty("upstream.server") == null) {
                System.setProperty("upstream.server", StandInServer.baseUrl(StandInServer.start(0)))
            }
        }

        @JvmStatic @AfterClass fun stopServer() {
            StandInServer.stop()
            System.clearProperty("upstream.server")
        }
    }

    private fun stop(id: String, name: String, lat: Double, lng: Double) = Feature(
        "Feature", Geometry("Point", listOf(lng, lat)),
        Properties(title = name, externalId = id, locationGroupType = LocationGroupType.station)
    )

    @Test
    fun routeBetweenTwoStopsIsListedByMode() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val routes = ViewModelProvider(home, home.viewModelFactory)[RouteViewModel::class.java]
        val shown = routes.searchResults.test()
        App.instance.mapStateHolder.run {
            setOriginFeature(stop("vao:1001", "Hauptbahnhof", 48.2903, 14.2913))
            setDestinationFeature(stop("vao:1005", "Hauptplatz", 48.3063, 14.2862))
            setRouteState(MapStateHolder.MapScreen.Route)
        }
        val end = System.currentTimeMillis() + 15000
        fun found() = shown.values().any { (it.first as? Resource.Success)?.value?.values?.flatten()?.isNotEmpty() == true }
        while (!found() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue("routes listed: ${shown.values().lastOrNull()}", found())
    }
}
