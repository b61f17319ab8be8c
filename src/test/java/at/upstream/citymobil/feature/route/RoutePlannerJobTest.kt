package at.upstream.citymobil.feature.route

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.route2.RouteItemModel
import app.route3.RoutePreferencesImpl
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.di.FlavorModule
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.home.monitor.MonitorFragment
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment
import at.upstream.citymobil.feature.route.list.RouteListFragment
import at.upstream.common.Resource
import at.upstream.linzmobil.R
import at.upstream.route.TransportMode
import at.upstream.route.api.model.Leg
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import com.airbnb.epoxy.EpoxyViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import testing.StandIn

/**
 * Job 8 from the home screen: the route planner opens from the search bar, origin and destination are typed into its
 * fields and picked from their result lists, a route from an address to a place of the stand-in server's network is listed
 * by mode, earlier and later routes and another sort order change the list, a mixed route opens in detail and its offer (the
 * ticket shop) opens; back leaves the detail, then the planner, before it closes the app.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RoutePlannerJobTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }

    /** Types [name] into the route's [input] field and clicks its row in the field's [results]. */
    private fun choose(home: HomeActivity, input: Int, results: Int, name: String) {
        home.findViewById<EditText>(input).run { requestFocus(); setText(name) }
        val list = home.findViewById<RecyclerView>(results)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in StandIn.texts(it) }
        StandIn.waitUntil("$name offered") { list.isShown && row() != null }
        row()!!.performClick()
    }

    @Test
    fun routesAreListedPagedSortedAndOpenInDetail() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val routes = ViewModelProvider(home, home.viewModelFactory)[RouteViewModel::class.java]
        val shown = routes.searchResults.test()
        fun byMode() = (shown.values().lastOrNull()?.first as? Resource.Success)?.value?.values.orEmpty()
        fun listed() = byMode().flatten()
        home.findViewById<View>(R.id.ivSelLocRoute).performClick()
        StandIn.waitUntil("route input") { home.findViewById<View>(R.id.etLocationFrom) != null }
        choose(home, R.id.etLocationFrom, R.id.rvResultsFrom, "Landstraße 40")
        choose(home, R.id.etLocationTo, R.id.rvResultsTo, "Infostelle Hauptbahnhof")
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

        home.findViewById<View>(R.id.ivFavorite).performClick()
        StandIn.waitUntil("the mixed tab") { home.findViewById<View>(R.id.ivFavorite).isSelected }
        val list = home.findViewById<RecyclerView>(R.id.rvBottomSheet)
        StandIn.waitUntil("route rows") { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { (list.getChildViewHolder(it) as EpoxyViewHolder).model is RouteItemModel }
            .performClick()
        StandIn.waitUntil("route detail") { home.supportFragmentManager.findFragmentById(R.id.flHomeSheet) is RouteDetailFragment }
        val detail = home.supportFragmentManager.findFragmentById(R.id.flHomeSheet)!!.requireView().findViewById<RecyclerView>(R.id.rvBottomSheet)
        StandIn.waitUntil("the detail starting at the address") {
            detail.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            detail.layout(0, 0, 1080, 4000)
            "Landstraße 40" in StandIn.texts(detail)
        }
        val offer = { home.findViewById<View>(R.id.fabDetail) }
        StandIn.waitUntil("route offer") { offer()?.isShown == true }
        offer().performClick()
        StandIn.idle()
        assertEquals(TicketsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    /**
     * An empty field with focus lists the favourites and the history as they are then: From the favourite place, its
     * name once and its address; after From is picked, To also the place just picked.
     */
    @Test
    fun emptyFieldsListFavouritesAndHistory() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.favoriteRepository.saveFavorite(FavoriteModel(title = "Omas Garten", icon = 1, feature = Feature("Feature", Geometry("Point", listOf(14.289, 48.299)),
            Properties(street = "Gartenweg", houseNumber = "3", zip = "4030", city = "Linz", locationGroupType = LocationGroupType.address))))
        StandIn.waitUntil("the favourite") { home.favoriteRepository.favoritesByUuid.value!!.isNotEmpty() }
        home.findViewById<View>(R.id.ivSelLocRoute).performClick()
        fun rows(results: Int) = home.findViewById<RecyclerView>(results).let { list -> (0 until list.childCount).map { StandIn.texts(list.getChildAt(it)) } }
        StandIn.waitUntil("From lists the favourite") { rows(R.id.rvResultsFrom).any { it.take(2) == listOf("Omas Garten", "Gartenweg 3, 4030 Linz") } }
        choose(home, R.id.etLocationFrom, R.id.rvResultsFrom, "Hauptplatz")
        StandIn.waitUntil("To lists the favourite and the place picked") { rows(R.id.rvResultsTo).flatten().containsAll(listOf("Omas Garten", "Hauptplatz")) }
    }

    /** With trams switched off in the route options, the routes between two stops that a tram and a bus join ride the bus only. */
    @Test
    fun routesWithTramsSwitchedOffRideNoTram() {
        RoutePreferencesImpl(RuntimeEnvironment.getApplication(), FlavorModule.provideTransportModes())
            .setDisabledPTRouteOptions(listOf(TransportMode.Tram))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val shown = ViewModelProvider(home, home.viewModelFactory)[RouteViewModel::class.java].searchResults.test()
        fun rides() = (shown.values().lastOrNull()?.first as? Resource.Success)?.value?.values.orEmpty().flatten()
            .flatMap { it.legs }.filterIsInstance<Leg.TransitLeg>().map { it.line.type.code.toString() }
        home.findViewById<View>(R.id.ivSelLocRoute).performClick()
        StandIn.waitUntil("route input") { home.findViewById<View>(R.id.etLocationFrom) != null }
        choose(home, R.id.etLocationFrom, R.id.rvResultsFrom, "Bulgariplatz")
        choose(home, R.id.etLocationTo, R.id.rvResultsTo, "Hauptbahnhof")
        StandIn.waitUntil("routes with rides") { rides().isNotEmpty() }
        assertEquals(TransportMode.BusCity.codes.toSet(), rides().toSet())
    }

    /**
     * The walk tab, once tapped, is the one chosen; its route's detail gives the walk's minutes in min. Back steps out
     * of the detail to the route list, the planner's back arrow out to the monitor; only then does back close the app.
     * A field's suggestion list shows only while the field has focus: none when the planner opens or after the detail.
     */
    @Test
    fun backLeavesTheRouteDetailThenThePlannerThenTheApp() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        fun sheet() = home.supportFragmentManager.findFragmentById(R.id.flHomeSheet)
        fun listShown(vararg lists: Int) = lists.any { home.findViewById<View>(it).isShown }
        fun routeRow() = home.findViewById<RecyclerView>(R.id.rvBottomSheet).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { ((list.getChildViewHolder(it) as EpoxyViewHolder).model as? RouteItemModel)?.route?.legs?.all { leg -> leg is Leg.WalkLeg } == true }
        }
        home.findViewById<View>(R.id.ivSelLocRoute).performClick()
        StandIn.waitUntil("route input") { home.findViewById<View>(R.id.etLocationFrom) != null }
        assertFalse(listShown(R.id.rvResultsTo))
        choose(home, R.id.etLocationFrom, R.id.rvResultsFrom, "Hauptbahnhof")
        choose(home, R.id.etLocationTo, R.id.rvResultsTo, "Hauptplatz")
        home.findViewById<View>(R.id.ivWalk).performClick()
        StandIn.waitUntil("the walk tab chosen, transit not") { home.findViewById<View>(R.id.ivWalk).isSelected && !home.findViewById<View>(R.id.ivPt).isSelected }
        StandIn.waitUntil("a walk listed") { routeRow() != null }
        routeRow()!!.performClick()
        StandIn.waitUntil("route detail") { sheet() is RouteDetailFragment }
        StandIn.waitUntil("the walk's minutes in min") { home.findViewById<TextView>(R.id.tvTimeUnit)?.text?.toString() == "min" }

        home.onBackPressed()
        StandIn.waitUntil("the route list") { sheet() is RouteListFragment }
        assertFalse(listShown(R.id.rvResultsFrom, R.id.rvResultsTo))
        home.supportFragmentManager.findFragmentById(R.id.flHomeRouteTop)!!.requireView().findViewById<View>(R.id.ivBack).performClick()
        StandIn.waitUntil("the monitor") { sheet() is MonitorFragment && home.findViewById<View>(R.id.flHomeSearchBar).isShown }
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
