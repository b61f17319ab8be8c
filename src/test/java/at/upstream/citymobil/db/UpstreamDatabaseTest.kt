/*
 * Exercises the search-history, favourite and favourite-direction DAOs of UpstreamDatabase against
 * a fresh in-memory Room database per test. open builds the database before each test and allows
 * main-thread queries, because every DAO call runs synchronously on the test thread. close
 * releases it after each test. Entities are built from a Feature with a fixed point that varies
 * only in id and title. The assertions read back ordering, row counts from update and delete, and
 * the removal of directions together with their favourite.
 */
package at.upstream.citymobil.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.citymobil.model.db.SearchItemDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The DAOs of UpstreamDatabase (the hand-written implementation) on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpstreamDatabaseTest {

    private lateinit var db: UpstreamDatabase

    @Before
    fun open() {
        // An in-memory database keeps nothing between tests, so each test starts empty.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UpstreamDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    /**
     * The coordinates are fixed, and only externalId and title differ per stop.
     */
    private fun stop(id: String, title: String) = Feature(
        "Feature", Geometry("Point", listOf(14.29, 48.29)), Properties(externalId = id, title = title)
    )

    /**
     * The timestamp is set after construction and is the order getAllItems returns, as the
     * newest-first assertions show.
     */
    private fun history(id: String, name: String, at: Long) =
        SearchItemDb(SearchItemModel(id, name, SearchResultType.HISTORY, stop(id, name))).apply { timestamp = at }

    @Test
    fun searchHistoryIsFoundByNameAndIdNewestFirst() {
        val dao = db.searchItemDao()
        dao.insert(history("vao:1", "Hauptplatz", 1000))
        dao.insert(history("vao:2", "Hauptbahnhof", 2000))
        dao.insert(history("vao:3", "Universität", 3000))

        // "Haupt" matches two of the three names, and they come newest first: 2000 before 1000.
        assertEquals(listOf("Hauptbahnhof", "Hauptplatz"), dao.searchItems("Haupt").map { it.item?.name })
        // The ids passed first to SearchItemModel come back as title, ordered by timestamp 3000,
        // 2000, 1000.
        assertEquals(listOf("vao:3", "vao:2", "vao:1"), dao.getAllItems().map { it.title })

        // The item round-trips with its nested Feature, read back through location.properties.
        val found = dao.findById("vao:1")!!
        assertEquals("Hauptplatz", found.item?.location?.properties?.title)
        found.timestamp = 4000
        // update returns the changed row count, 1, and the new timestamp 4000 moves the item to
        // the front.
        assertEquals(1, dao.update(found))
        assertEquals("vao:1", dao.getAllItems().first().title)
        // An unknown id gives null rather than an exception.
        assertNull(dao.findById("vao:9"))

        // clearAll returns the number of deleted rows, here all 3.
        assertEquals(3, dao.clearAll())
        assertEquals(0, dao.getAllItems().size)
    }

    @Test
    fun favoritesComeWithTheirDirectionsAndTakeThemAlongWhenDeleted() {
        val favorites = db.favoriteDao()
        val favorite = FavoriteDb().apply {
            uuid = "f1"
            featureId = "vao:1"
            type = FavoriteModel.FavoriteType.STOP
            subtitle = "Hauptplatz"
            feature = stop("vao:1", "Hauptplatz")
        }
        favorites.insertFavorite(favorite)
        // Both directions point at the favourite through stopModelId, which equals its uuid "f1".
        db.favoriteDirectionDao().insert(listOf(
            FavoriteDirectionDb().apply { uuid = "d1"; stopModelId = "f1"; line = Line("2", "2"); destination = "Universität" },
            FavoriteDirectionDb().apply { uuid = "d2"; stopModelId = "f1"; line = Line("27", "27"); destination = "Stadion" },
        ))

        // allFavorites returns each favourite with its directions attached, and single() fails
        // unless exactly one favourite is stored.
        val stored = favorites.allFavorites().single()
        assertEquals("Hauptplatz", stored.database.feature?.properties?.title)
        assertEquals(setOf("2", "27"), stored.directions.map { it.line?.lineId }.toSet())

        favorite.pinned = true
        assertEquals(1, favorites.updateFavorite(favorite))
        // pinned is re-read after the update to show it was written.
        assertEquals(true, favorites.allFavorites().single().database.pinned)

        // Deleting by uuid returns the rows removed: 1, then 0 once it is gone.
        assertEquals(1, favorites.deleteFavorite("f1"))
        assertEquals(0, favorites.deleteFavorite("f1"))
        // A raw count through openHelper: zero rows show the directions went with their favourite.
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM favoriteDirection").use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }
}
