/*
 * Finds saved favorites that match a search query and returns them as search items tagged
 * FAVORITES. search passes filterFavorites to SafeMaybe.fromSafeCallable as a lambda.
 * filterFavorites then reads the repository's current favorites map and converts each
 * case-insensitive match.
 */
package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.common.SafeMaybe
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.citymobil.repository.FavoriteRepository
import io.reactivex.rxjava3.core.Maybe
import searchprovider.SearchProvider

class FavoriteSearchProvider(private val favoriteRepository: FavoriteRepository) : SearchProvider {

    override fun search(query: String): Maybe<List<SearchItemModel>> {
        return if (query.length < 0)
            Maybe.empty()
        else {
            SafeMaybe.fromSafeCallable {
                filterFavorites(query)
            }
        }
    }

    private fun filterFavorites(query: String): List<SearchItemModel> {
        // A null map gives an empty list. A blank query trims to "", and every title contains "",
        // so all favorites match.
        return favoriteRepository.favoritesByUuid.value?.values?.filter {
            val trimmedQuery = query.trim()
            it.title.contains(trimmedQuery, true) ||
                it.feature.properties?.street?.contains(trimmedQuery, true) == true ||
                it.feature.properties?.title?.contains(trimmedQuery, true) == true
        }?.map {
            // Null lines in directionsWithLine are dropped.
            SearchItemModel(
                it.feature.uniqueId,
                it.title,
                SearchResultType.FAVORITES,
                it.feature,
                it.icon,
                it.directionsWithLine.asSequence().mapNotNull { it.line }.toList()
            )
        } ?: emptyList()
    }
}
