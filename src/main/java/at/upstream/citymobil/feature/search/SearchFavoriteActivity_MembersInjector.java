/*
 * Sets the four dependencies of an existing SearchFavoriteActivity, each static method assigning
 * one field. They are a subset of what SearchActivity receives: the favorite repository, history
 * provider, location search API and database, without the bottom sheet, location, map and
 * map-state holders or the favorite search provider.
 */
package at.upstream.citymobil.feature.search;

import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;
import at.upstream.citymobil.repository.FavoriteRepository;

import app.search2.LocationSearchApi;

public final class SearchFavoriteActivity_MembersInjector {
  /**
   * Fills favoriteRepository.
   */
  public static void injectSettingsRepository(SearchFavoriteActivity instance,
      FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  public static void injectHistorySearchProvider(SearchFavoriteActivity instance,
      HistorySearchProvider historySearchProvider) {
    instance.historySearchProvider = historySearchProvider;
  }

  public static void injectLocationProvider(SearchFavoriteActivity instance,
      LocationSearchApi locationSearchApi) {
    instance.locationSearchApi = locationSearchApi;
  }

  public static void injectDatabase(SearchFavoriteActivity instance,
      UpstreamDatabase upstreamDatabase) {
    instance.upstreamDatabase = upstreamDatabase;
  }
}
