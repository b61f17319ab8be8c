/*
 * Sets dependencies into an existing SearchActivity, one field per static method. Some method
 * names differ from the field they fill, as the comments below note. Each method only assigns and
 * does no null check, so a null argument is stored as is and the activity sees it only when it
 * uses the field.
 */
package at.upstream.citymobil.feature.search;

import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.LocationRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;

import app.search2.LocationSearchApi;

public final class SearchActivity_MembersInjector {
  /**
   * Fills bottomSheetRepository with the BottomSheetStateHolder.
   */
  public static void injectPrimaryRepository(SearchActivity instance,
      BottomSheetStateHolder bottomSheetRepository) {
    instance.bottomSheetRepository = bottomSheetRepository;
  }

  /**
   * Fills favoriteRepository.
   */
  public static void injectSettingsRepository(SearchActivity instance,
      FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  public static void injectFavoriteSearchProvider(SearchActivity instance,
      FavoriteSearchProvider favoriteSearchProvider) {
    instance.favoriteSearchProvider = favoriteSearchProvider;
  }

  public static void injectHistorySearchProvider(SearchActivity instance,
      HistorySearchProvider historySearchProvider) {
    instance.historySearchProvider = historySearchProvider;
  }

  /**
   * Fills locationRepository.
   */
  public static void injectSecondaryRepository(SearchActivity instance,
      LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }

  /**
   * Fills locationSearchApi with the location search API.
   */
  public static void injectLocationProvider(SearchActivity instance,
      LocationSearchApi locationSearchApi) {
    instance.locationSearchApi = locationSearchApi;
  }

  /**
   * Fills mapRepository; the MapStateHolder goes into a separate field below.
   */
  public static void injectMapRepository(SearchActivity instance,
      MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  /**
   * Fills uiRepository with the MapStateHolder.
   */
  public static void injectRouteRepository(SearchActivity instance,
      MapStateHolder uiRepository) {
    instance.uiRepository = uiRepository;
  }

  /**
   * Gives the activity the UpstreamDatabase object itself.
   */
  public static void injectDatabase(SearchActivity instance,
      UpstreamDatabase upstreamDatabase) {
    instance.upstreamDatabase = upstreamDatabase;
  }
}
