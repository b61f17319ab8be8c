/*
 * Builds a MapStateHolder on a BottomSheetStateHolder and a MapRepository whose API is created by
 * Retrofit on localhost. It then drives the holder with showJourney, route-state changes,
 * restoreFeatures and resetSelections, and reads the results from its exposed values and from the
 * sheet's stateHistory.
 */
package at.upstream.citymobil.repository

import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.common.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.OffsetDateTime
import retrofit2.Retrofit

/** The map's shared state as the home, route and monitor screens change it. */
@RunWith(RobolectricTestRunner::class)
class MapStateHolderTest {

    /**
     * Every stop sits at the same point; only externalId and title differ, which is enough to tell
     * from and to apart.
     */
    private fun stop(id: String) = Feature("Feature", Geometry("Point", listOf(14.29, 48.29)), Properties(externalId = id, title = id))

    @Test
    fun journeyOpensTheRouteOnceAndSwaps() {
        val sheet = BottomSheetStateHolder()
        val map = MapRepository(Retrofit.Builder().baseUrl("http://localhost/").build().create(UpstreamApi::class.java))
        val holder = MapStateHolder(RuntimeEnvironment.getApplication(), map, sheet)
        // Starting on Monitor makes showJourney a real switch to Route, and that switch is
        // expected to add exactly one sheet history entry.
        holder.setRouteState(MapStateHolder.MapScreen.Monitor)

        holder.showJourney(JourneyData(stop("A"), stop("B"), OffsetDateTime.now(), JourneyData.ARRIVAL))
        assertEquals(MapStateHolder.MapScreen.Route, holder.routeState.value)
        assertTrue(holder.timeData.value!!.value!!.isArrival)
        assertEquals(1, sheet.stateHistory.size)
        // Entering the route again, or from its detail, pushes no second history entry.
        holder.setRouteState(MapStateHolder.MapScreen.RouteDetail)
        holder.setRouteState(MapStateHolder.MapScreen.Route)
        assertEquals(1, sheet.stateHistory.size)

        // After restoreFeatures, from holds B and to holds A, the reverse of the journey built
        // with A as from and B as to.
        holder.restoreFeatures()
        assertEquals("B", holder.locationFrom.value!!.value!!.feature.properties?.externalId)
        assertEquals("A", holder.locationTo.value!!.value!!.feature.properties?.externalId)

        holder.resetSelections()
        assertTrue(holder.locationFrom.value is Optional.Empty)
    }
}
