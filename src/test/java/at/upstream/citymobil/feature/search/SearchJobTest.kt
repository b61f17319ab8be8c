/*
 * Drives the search from HomeActivity. fromSearchBar clicks the search bar and builds
 * SearchActivity from the intent the home screen started. The test then types a partial name,
 * waits for a result row and clicks its positive button. It reads the history table off the main
 * thread until the pick is stored. A second search screen must then list results for a shorter
 * prefix of the same name.
 */
package at.upstream.citymobil.feature.search

import android.view.View
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import testing.StandIn

/** Job 9 from the home screen's search bar: a stop found by name is picked, saved to the history and offered again on the next search. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchJobTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }

    /**
     * Null until the results list has a first row with that button, so the same call serves as the
     * readiness check for waitUntil.
     */
    private fun rowAction(search: SearchActivity): View? =
        search.binding.rvResults.getChildAt(0)?.findViewById(R.id.buttonPositive)

    /** The home screen's search bar opens the search screen. */
    private fun fromSearchBar(): SearchActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.llSearch).performClick()
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun pickedStopGoesToHistory() {
        val search = fromSearchBar()
        assertEquals("Search stop or address", search.binding.etSearch.hint?.toString())
        search.setSearchText("Taubenm")
        StandIn.waitUntil("stop listed") { rowAction(search) != null }
        rowAction(search)!!.performClick()
        val history = search.upstreamDatabase.searchItemDao()
        // The DAO read runs on a separate single-thread executor, not the main thread. A new
        // executor is made on each call, and get blocks until the list is returned.
        fun saved() = Executors.newSingleThreadExecutor().submit(Callable { history.getAllItems() }).get()
        StandIn.waitUntil("saved to history") { saved().isNotEmpty() }
        assertEquals("Taubenmarkt", saved()[0].item?.location?.properties?.title)

        val again = fromSearchBar()
        again.setSearchText("Taub")
        StandIn.waitUntil("history offered") { again.binding.rvResults.childCount > 0 }
    }
}
