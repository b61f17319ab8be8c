package at.upstream.citymobil.feature.search

import android.os.Looper
import android.view.View
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import at.upstream.linzmobil.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import server.StandInServer

/** Job 9: a stop found by name is picked, saved to the history and offered again on the next search. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchJobTest {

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

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue(what, check())
    }

    private fun rowAction(search: SearchActivity): View? =
        search.binding.rvResults.getChildAt(0)?.findViewById(R.id.buttonPositive)

    @Test
    fun pickedStopGoesToHistory() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.setSearchText("Taubenm")
        waitFor("stop listed") { rowAction(search) != null }
        rowAction(search)!!.performClick()
        val history = search.upstreamDatabase.searchItemDao()
        fun saved() = Executors.newSingleThreadExecutor().submit(Callable { history.getAllItems() }).get()
        waitFor("saved to history") { saved().isNotEmpty() }
        assertEquals("Taubenmarkt", saved()[0].item?.location?.properties?.title)

        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        again.setSearchText("Taub")
        waitFor("history offered") { again.binding.rvResults.childCount > 0 }
    }
}
