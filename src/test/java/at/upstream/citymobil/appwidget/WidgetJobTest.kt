package at.upstream.citymobil.appwidget

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.widget.WidgetFavoriteModel
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment
import at.upstream.citymobil.feature.splash.SplashActivity
import at.upstream.linzmobil.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.util.ReflectionHelpers
import testing.StandIn

/**
 * Job 26: a placed widget's update starts WidgetService, which takes the location stand-in's position,
 * loads the favourite stops from the DB, asks the stand-in server for their departures and sets them on
 * the list's adapter intent; the host then binds WidgetRemoteViewsService with that intent and asks its
 * factory for the rows: the stop nearest the position first, its line's row with departures. A line's
 * row is tapped as a whole; its intent, through SplashActivity, opens home on the stop and then that
 * line's departures at the stop, for each of two rows tapped in turn.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WidgetJobTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }

    @Test
    fun widgetUpdateFillsItsListWithDeparturesNearestFirst() {
        val app = RuntimeEnvironment.getApplication()
        // location permitted, as the app's permission prompt records a grant
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        (app as App).saveAnalyticsConsent(true)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.appwidget_layout)
        val start = shadowOf(app).nextStartedService
        assertEquals(WidgetService::class.java.name, start.component?.className)

        update(app, start)
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById<View>(R.id.lv_appwidget)!!.visibility)
        // the empty state's texts sit in the container that is hidden while favourites show
        val empty = widgets.getViewFor(id).findViewById<ViewGroup>(R.id.vg_appwidget_error)!!
        assertTrue(empty.visibility == View.GONE && empty.findViewById<View>(R.id.tv_appwidget_error1) != null)

        val intent = listIntent(widgets, id)
        val factory = listFactory(intent)
        val rows = (0 until factory.count).map { factory.getViewAt(it).apply(app, FrameLayout(app)) }
        val text = { row: View, view: Int -> row.findViewById<TextView>(view)!!.text.toString() }
        assertEquals(4, rows.size)
        assertEquals(listOf("Hauptplatz", "Hauptbahnhof"), listOf(rows[0], rows[2]).map { text(it, R.id.tv_appwidget_title) })
        assertEquals("2", text(rows[1], R.id.tv_appwidget_line_name))
        val direction = rows[1].findViewById<ViewGroup>(R.id.llDirectionsContainer)!!.getChildAt(0)
        assertTrue(text(direction, R.id.tv_appwidget_towards1).isNotBlank())
        assertTrue(text(direction, R.id.tv_appwidget_line_departure1).matches(Regex("\\d+|\\d{1,2}:\\d{2}.*")))
    }

    @Test
    fun twoWidgetsUpdatedByOneStartEachFillTheirList() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        (app as App).saveAnalyticsConsent(true)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // two widgets placed (through the plain provider, so WidgetProvider's 5-second throttle is left
        // alone), then one start for both, as WidgetServiceHelper.startWidgetService sends it
        val ids = widgets.createWidgets(AppWidgetProvider::class.java, R.layout.appwidget_layout, 2)
        val start = WidgetServiceHelper.createServiceIntent(app).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)

        update(app, start)

        // each widget got its own list: both stops with their line's row
        for (id in ids) {
            val intent = listIntent(widgets, id)
            val factory = listFactory(intent)
            assertEquals(4, factory.count)
        }
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun aLineRowOpensHomeOnItsStopThenItsDepartures() {
        val app = RuntimeEnvironment.getApplication()
        val line = Line(lineId = "L2", title = "2", type = VehicleType.tram)
        // two rows tapped one after the other, in one process: each opens home on its own stop
        for ((stop, at) in listOf(("vao:1005" to "Hauptplatz") to LatLng(48.3063, 14.2862), ("vao:1001" to "Hauptbahnhof") to LatLng(48.2903, 14.2913))) {
            val favorite = WidgetFavoriteModel(stop.first, stop.second, Geometry("Point", listOf(at.longitude, at.latitude)),
                mapOf("L2" to listOf(FavoriteDirectionModel(line, "H"))), emptyList(), emptyList())
            val row = WidgetRemoteViewsFactory(app, listOf(favorite)).getViewAt(1)
            // the fill-in intent sits on the row's own root, so the whole row takes the tap
            assertEquals(R.id.vg_appwidget_direction_root, row.apply(app, FrameLayout(app)).id)

            // a tap fills the list's template intent (SplashActivity) in with the row's intent, as Android does;
            // the splash, its terms accepted, hands on to home
            val tap = Intent(app, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            tap.fillIn(fillInIntent(row), 0)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
            val terms = { splash.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog }
            StandIn.waitUntil("the terms or home") { terms() != null || shadowOf(splash).peekNextStartedActivity() != null }
            terms()?.findViewById<View>(R.id.btnAcceptAll)?.performClick()
            StandIn.waitUntil("home") { shadowOf(splash).peekNextStartedActivity() != null }
            val home = StandIn.next(splash, HomeActivity::class.java)

            // home opens the stop as a tap on its marker does: the map moves to it and the sheet shows it;
            // then line 2's departures there, titled with the stop's name
            var map: GoogleMap? = null
            (home.supportFragmentManager.findFragmentById(R.id.flHomeMap)!!.childFragmentManager.findFragmentById(R.id.map)
                as SupportMapFragment).getMapAsync { map = it }
            StandIn.waitUntil("the stop in the sheet") { map?.cameraPosition?.target == at
                && home.supportFragmentManager.findFragmentById(R.id.flHomeSheet) is MonitorDetailFragment
                && StandIn.texts(home.window.decorView).containsAll(listOf(stop.second, "Universität")) }
            val monitor = StandIn.next(home, DepartureDetailActivity::class.java)
            StandIn.waitUntil("the line's departures") { StandIn.texts(monitor.window.decorView).let { it.containsAll(listOf(stop.second, "Universität")) && it.any { t -> t.matches(Regex("\\d+ min")) } } }
        }
    }

    /**
     * Runs the service for [start] with Hauptbahnhof and Hauptplatz as favourites, from a location
     * beside Hauptplatz, until the service has updated its widgets and stopped itself.
     */
    private fun update(app: Application, start: Intent) {
        val controller = Robolectric.buildService(WidgetService::class.java, start).create()
        val favorites = controller.get().favoriteRepository
        favorites.saveFavorite(favorite("vao:1001", "Hauptbahnhof", 48.2903, 14.2913))
        favorites.saveFavorite(favorite("vao:1005", "Hauptplatz", 48.3063, 14.2862))
        StandIn.waitUntil("the favourites") { favorites.getFavoritesByUuid().value!!.size == 2 }
        controller.startCommand(0, 1)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.3060; longitude = 14.2860 })
        StandIn.waitUntil("the widgets' update") { shadowOf(controller.get()).isStoppedBySelf }
    }

    /** The list's factory as the host gets it for [intent], created and filled. */
    private fun listFactory(intent: Intent) =
        Robolectric.buildService(WidgetRemoteViewsService::class.java, intent).create().get()
            .onGetViewFactory(intent).apply { onCreate(); onDataSetChanged() }

    /** The fill-in intent a row sets for its tap (setOnClickFillInIntent). */
    private fun fillInIntent(row: RemoteViews): Intent {
        val click = ReflectionHelpers.getField<List<Any>>(row, "mActions").first { it.javaClass.simpleName == "SetOnClickResponse" }
        return ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(click, "mResponse"), "mFillIntent")
    }

    private fun favorite(externalId: String, title: String, lat: Double, lng: Double) = FavoriteModel(
        feature = Feature("Feature", Geometry("Point", listOf(lng, lat)), Properties(externalId = externalId)),
        title = title, directionsWithLine = listOf(FavoriteDirectionModel(Line(lineId = "L2", title = "2"), "H")))

    /** The intent that the widget's last update set on its list (setRemoteAdapter), through a parcel as the host gets it. */
    private fun listIntent(widgets: ShadowAppWidgetManager, id: Int): Intent {
        val info = ReflectionHelpers.getField<Map<Int, Any>>(widgets, "widgetInfos")[id]
        val actions = ReflectionHelpers.getField<List<Any>>(ReflectionHelpers.getField<RemoteViews>(info, "lastRemoteViews"), "mActions")
        val parcel = Parcel.obtain()
        ReflectionHelpers.getField<Intent>(actions.first { it.javaClass.simpleName == "SetRemoteViewsAdapterIntent" }, "mIntent")
            .writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }
}
