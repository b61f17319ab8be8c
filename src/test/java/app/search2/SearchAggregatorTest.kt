/*
 * Builds a SearchAggregator over four fixed providers, each an anonymous SearchProvider that
 * answers with its given items, and checks the last list it emits. The favourite comes first, then
 * the history and API hits, and the duplicated id becomes one item that keeps the history source
 * but carries the API item's location.
 */
package app.search2

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import io.reactivex.rxjava3.core.Maybe
import org.junit.Assert.assertEquals
import org.junit.Test
import searchprovider.SearchProvider

/** Results of all providers come back ordered by source, one item per id, with the API's location. */
class SearchAggregatorTest {

    /**
     * Each call ignores the query and emits the same list once; with no items it emits an empty
     * list rather than completing empty.
     */
    private fun provider(vararg items: SearchItemModel) = object : SearchProvider {
        override fun search(query: String) = Maybe.just(items.toList())
    }

    @Test
    fun mergesBySourceAndKeepsOneItemPerIdWithTheApiLocation() {
        val apiLocation = Feature(geometry = Geometry(coordinates = listOf(14.29, 48.31)))
        val history = SearchItemModel("stop-1", "Hauptplatz", SearchResultType.HISTORY)
        val favourite = SearchItemModel("home", "Home", SearchResultType.FAVORITES)
        val api = listOf(
            SearchItemModel("stop-1", "Hauptplatz", SearchResultType.API, apiLocation),
            SearchItemModel("stop-2", "Taubenmarkt", SearchResultType.API)
        )

        // blockingLast waits for the aggregator's final emission, so the assertions read only its
        // last list.
        val results = SearchAggregator(
            listOf(provider(*api.toTypedArray()), provider(history), provider(favourite), provider())
        ).search("haupt").blockingLast()

        // stop-1 appears in both history and the API results but must show up only once, between
        // the favourite and the API-only stop-2.
        assertEquals(listOf("home", "stop-1", "stop-2"), results.map { it.id })
        assertEquals(SearchResultType.HISTORY, results[1].source)
        assertEquals(apiLocation, results[1].location)
    }
}
