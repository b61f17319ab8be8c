package app.search2

import searchprovider.SearchProvider

import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Aggregates search results from multiple providers.
 */
class SearchAggregator(
    private val searchProviders: List<SearchProvider>
) {
    /**
     * Emits the list of SearchItemModel items merged and deduplicated from all
     * search providers, sorted by their category order, or an empty list if there are none.
     */
    fun search(query: String): Flowable<List<SearchItemModel>> {
        return searchAllProviders(text = query)
    }

    /**
     * Searches all providers and merges their results.
     */
    private fun searchAllProviders(
        text: String
    ): Flowable<List<SearchItemModel>> {
        return Maybe.merge(searchProviders.map { provider ->
            provider.search(text)
        })
            .subscribeOn(Schedulers.io())
            .scan(emptyList(), ::mergeResults)
            .filter { it.isNotEmpty() }
            .defaultIfEmpty(emptyList())
    }

    /**
     * Merges results from different providers.
     */
    private fun mergeResults(
        first: List<SearchItemModel>,
        second: List<SearchItemModel>
    ): List<SearchItemModel> {
        // sortedWith is stable, so items with equal sortIndex keep their incoming order. groupBy
        // keeps ids in the order they first appear after sorting.
        return (first + second).sortedWith(ResultCategoryComparator())
            .groupBy(SearchItemModel::id)
            .values
            .flatMap(::deduplicateResults)
    }

    /**
     * Comparator for sorting results by category order.
     */
    private class ResultCategoryComparator : Comparator<SearchItemModel> {
        override fun compare(o1: SearchItemModel, o2: SearchItemModel): Int {
            // A lower sortIndex sorts first, so it decides which source's item is kept for a
            // shared id.
            return compareValues(o1.source.sortIndex, o2.source.sortIndex)
        }
    }

    /**
     * Deduplicates consecutive results with the same id, taking the location of API results.
     */
    private fun deduplicateResults(items: List<SearchItemModel>): List<SearchItemModel> {
        val result = mutableListOf<SearchItemModel>()
        var lastItem: SearchItemModel? = null

        for (item in items) {
            // Within one group every id matches, so only the first item is added. Later items can
            // only change its location.
            lastItem = if (lastItem != null && lastItem.id == item.id) {
                // Take the location from the API result
                if (item.source == SearchResultType.API) {
                    // The copy is always made from the first item, never from an earlier copy. If
                    // several API items follow, the last one's location wins. Example: first A has
                    // location L1, then API A with L2 and API A with L3. The result is the first A
                    // with L3.
                    result[result.lastIndex] = lastItem.copy(location = item.location)
                }
                lastItem
            } else {
                result.add(item)
                item
            }
        }
        return result.toList()
    }
}
