/*
 * Writes a chosen search result to the local database on the RxJava io scheduler, so the caller is
 * not blocked. saveToHistory wraps upsertHistoryItem in a Single. A favorite found by id gets its
 * stored feature replaced, and the favorite repository is then reloaded. Any other result
 * refreshes the timestamp and item of its existing history row, or is inserted as a new row.
 * Exceptions thrown during the database work reach logSaveError. The subscription is not kept, so
 * callers cannot cancel the write or wait for it.
 */
package app.search.history

import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.citymobil.model.db.SearchItemDb
import at.upstream.citymobil.repository.FavoriteRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import timber.log.Timber

fun SearchItemModel.saveToHistory(
    db: UpstreamDatabase,
    favoriteRepository: FavoriteRepository
) {
    Single.create<SearchItemDb> {
        upsertHistoryItem(this, db, favoriteRepository, it)
    }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe({
            onHistoryItemSaved(it)
        }, { logSaveError(it) })
}

// Favorites are updated in place; other results are updated or added to the search history.
private fun upsertHistoryItem(
    model: SearchItemModel,
    db: UpstreamDatabase,
    favoriteRepository: FavoriteRepository,
    emitter: SingleEmitter<SearchItemDb>
) {
    if (model.source == SearchResultType.FAVORITES) {
        // A favorite with no stored row is skipped entirely; nothing is inserted for it.
        db.favoriteDao().findById(model.id)?.let {
            it.feature = model.location
            db.favoriteDao().updateFavorite(it)
            // Called after the update so that the reload reads the changed row.
            favoriteRepository.reloadFavorites()
        }
    } else {
        // The model id is the lookup key, so saving the same result twice updates one row instead
        // of adding a duplicate.
        val feature = db.searchItemDao().findById(model.id)
        if (feature != null) {
            feature.updateTimestamp()
            feature.item = model
            db.searchItemDao().update(feature)
        } else if (!(model.name == null && model.location == null)) {
            db.searchItemDao().insert(SearchItemDb(model))
        }
    }
}

private fun onHistoryItemSaved(item: SearchItemDb) {
}

private fun logSaveError(error: Throwable) {
    Timber.e(error)
}
