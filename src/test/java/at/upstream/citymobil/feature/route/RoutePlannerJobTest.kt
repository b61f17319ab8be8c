package at.upstream.citymobil.feature.route

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.route2.RouteItemModel
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Resource
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import com.airbnb.epoxy.EpoxyViewHolder
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import testing.StandIn

/**
 * Job 8 from the home screen: a route between two stops of the stand-in server's network is listed by mode,
 * earlier and later routes and another sort order change the list, a route opens in detail and its offer (the ticket
 * shop) opens.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RoutePlannerJobTest {

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }

    private fun stop(id: String, name: String, lat: Double, lng: Double) = Feature(
        "Feature", Geometry("Point", listOf(lng, lat)),
        Properties(title = name, externalId = id, locationGroupType = LocationGroupType.station)
    )

    @Test
    fun routesAreListedPagedSortedAndOpenInDetail() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val routes = ViewModelProvider(home, home.viewModelFactory)[RouteViewModel::class.java]
        val shown = routes.searchResults.test()
        fun byMode() = (shown.values().lastOrNull()?.first as? Resource.Success)?.value?.values.orEmpty()
        fun listed() = byMode().flatten()
        App.instance.mapStateHolder.run {
            setOriginFeature(stop("vao:1001", "Hauptbahnhof", 48.2903, 14.2913))
            setDestinationFeature(stop("vao:1005", "Hauptplatz", 48.3063, 14.2862))
            setRouteState(MapStateHolder.MapScreen.Route)
        }
        StandIn.waitUntil("routes listed") { listed().isNotEmpty() }

        val first = listed().size
        home.findViewById<View>(R.id.tvEarlier).performClick()
        StandIn.waitUntil("earlier routes") { listed().size > first }
        val paged = listed().size
        home.findViewById<View>(R.id.tvLater).performClick()
        StandIn.waitUntil("later routes") { listed().size > paged }

        routes.sortOrder.accept(RouteViewModel.SortOrder.Duration)
        StandIn.waitUntil("sorted by duration") { shown.values().last().second == RouteViewModel.SortOrder.Duration }
        byMode().forEach { mode -> mode.map { it.duration.inSeconds }.let { assertEquals(it.sorted(), it) } }

        val list = home.findViewById<RecyclerView>(R.id.rvBottomSheet)
        StandIn.waitUntil("route rows") { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { (list.getChildViewHolder(it) as EpoxyViewHolder).model is RouteItemModel }
            .performClick()
        StandIn.waitUntil("route detail") { home.supportFragmentManager.findFragmentById(R.id.flHomeSheet) is RouteDetailFragment }
        val offer = { home.findViewById<View>(R.id.fabDetail) }
        StandIn.waitUntil("route offer") { offer()?.isShown == true }
        offer().performClick()
        StandIn.idle()
        assertEquals(TicketsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
