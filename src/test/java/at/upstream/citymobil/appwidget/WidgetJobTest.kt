package at.upstream.citymobil.appwidget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.linzmobil.R
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import server.StandInServer

/**
 * Job 26: a placed widget's update starts WidgetService, which loads the favourite stop from the DB,
 * asks the stand-in server for its departures and shows the departures list.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WidgetJobTest {

    @Test
    fun favouriteStopDeparturesShownInTheWidgetList() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.appwidget_layout)
        val start = shadowOf(app).nextStartedService
        assertEquals(WidgetService::class.java.name, start.component?.className)

        val service = Robolectric.buildService(WidgetService::class.java, start).create().get()
        val stop = Feature("Feature", Geometry("Point", listOf(14.2862, 48.3063)), Properties(externalId = "vao:1005"))
        service.favoriteRepository.saveFavorite(FavoriteModel(feature = stop, title = "Hauptplatz",
            directionsWithLine = listOf(FavoriteDirectionModel(Line(lineId = "L2", title = "2"), "H"))))
        waitUntil { service.favoriteRepository.getFavoritesByUuid().value!!.isNotEmpty() }
        service.onStartCommand(start, 0, 1)

        // the stop's details came back from the server: the error group gives way to the departures list
        val view = { widgets.getViewFor(id) }
        waitUntil { view().findViewById<View>(R.id.vg_appwidget_error)!!.visibility == View.GONE }
        assertEquals(View.VISIBLE, view().findViewById<View>(R.id.lv_appwidget)!!.visibility)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun start() {
            System.setProperty("upstream.server", StandInServer.baseUrl(StandInServer.start(0)))
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            StandInServer.stop()
            System.clearProperty("upstream.server")
        }
    }
}
