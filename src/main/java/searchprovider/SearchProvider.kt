package searchprovider

import at.upstream.citymobil.feature.search.result.SearchItemModel
import io.reactivex.rxjava3.core.Maybe

/**
 * One source of search results (API, history, favourites, offer locations).
 */
interface SearchProvider {

    fun search(query: String): Maybe<List<SearchItemModel>>
}
