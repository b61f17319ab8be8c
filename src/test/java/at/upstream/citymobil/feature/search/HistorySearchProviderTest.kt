/*
 * Fills an in-memory Room database with three search items, queries it through
 * HistorySearchProvider, and checks which items match, their order, their source tag and what a
 * blank query returns; the database is closed at the end.
 */
package at.upstream.citymobil.feature.search

import android.app.Application
import androidx.room.Room
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.model.db.SearchItemDb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The search history is searched by name, newest first, and comes back tagged as history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class HistorySearchProviderTest {

    @Test
    fun searchFindsStoredItemsByNameNewestFirstTaggedAsHistory() {
        // allowMainThreadQueries lets the DAO inserts and the provider's blockingGet run directly
        // on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UpstreamDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.searchItemDao()
        // The timestamps set the expected order: of the two names containing "haupt", stop-3 (3)
        // is newer than stop-1 (1), so it comes first, and Taubenmarkt (2) does not match.
        dao.insert(SearchItemDb(SearchItemModel("stop-1", "Hauptplatz", SearchResultType.API)).apply { timestamp = 1 })
        dao.insert(SearchItemDb(SearchItemModel("stop-2", "Taubenmarkt", SearchResultType.API)).apply { timestamp = 2 })
        dao.insert(SearchItemDb(SearchItemModel("stop-3", "Hauptbahnhof", SearchResultType.API)).apply { timestamp = 3 })
        val provider = HistorySearchProvider(db)

        val found = provider.search("haupt").blockingGet()!!
        assertEquals(listOf("stop-3", "stop-1"), found.map { it.id })
        assertEquals(setOf(SearchResultType.HISTORY), found.map { it.source }.toSet())
        // A query of a single space is expected to return every stored item, all three.
        assertEquals(3, provider.search(" ").blockingGet()!!.size)
        db.close()
    }
}
