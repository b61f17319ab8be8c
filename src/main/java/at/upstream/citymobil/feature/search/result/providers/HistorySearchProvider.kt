/*
 * Looks up past searches in the local database and returns them as search items tagged HISTORY.
 * search picks the DAO query based on the text. It keeps only rows that hold an item and marks
 * each item's source.
 */
package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.common.SafeMaybe
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import dao.SearchItemDao
import io.reactivex.rxjava3.core.Maybe
import searchprovider.SearchProvider
import timber.log.Timber

class HistorySearchProvider(
    db: UpstreamDatabase
) : SearchProvider {

    /**
     * The DAO is fetched once at construction and reused for both reading and clearing.
     */
    private val searchItemDao: SearchItemDao = db.searchItemDao()

    /**
     * A blank query such as "  " lists every stored item through getAllItems. Any other query goes
     * through searchItems.
     */
    override fun search(query: String): Maybe<List<SearchItemModel>> {
        return if (query.length < 0)
            Maybe.empty()
        else {
            // On failure the history table is cleared and the error is swallowed
            SafeMaybe.fromSafeCallable {
                (if (query.isNotBlank()) searchItemDao.searchItems(query) else searchItemDao.getAllItems())
                    .asSequence().filter { it.item != null }.mapNotNull { item ->
                        item.item?.source = SearchResultType.HISTORY
                        // Each kept item has its source overwritten in place, so the object the
                        // DAO returned is changed.
                        item.item
                    }.toList()
            }.doOnError { e -> logClearedHistory(e) }.onErrorComplete()
        }
    }

    private fun logClearedHistory(e: Throwable) {
        // The count that clearAll returns is logged with the error at debug level.
        val removedItemCount = searchItemDao.clearAll()
        Timber.d(e, "Cleared table and removed $removedItemCount items")
    }
}
