/*
 * Static helpers that write nine dependencies into a RouteInputFragment: the bottom sheet and map
 * state holders, a map repository, a tooltip manager, the location search API, the favourite and
 * history search providers, the favourite repository and the database. Each method writes exactly
 * one field and reads nothing, so the calls can run in any order relative to one another.
 */
package routeinput;

import app.search2.LocationSearchApi;
import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.route.input.RouteInputFragment;
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.tooltip.TooltipManager;

/**
 * Each method assigns a field on the RouteInputFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class RouteInputFragmentInjector {
  public static void injectBottomSheetStateHolder(RouteInputFragment routeInputFragment, BottomSheetStateHolder bottomSheetRepository) {
    // This is a plain field write, so a null argument is stored as it is and fails only when the
    // fragment uses the field.
    routeInputFragment.bottomSheetRepository = bottomSheetRepository;
  }

  public static void injectMapRepository(RouteInputFragment routeInputFragment, MapRepository mapRepository) {
    routeInputFragment.mapRepository = mapRepository;
  }

  public static void injectMapStateHolder(RouteInputFragment routeInputFragment, MapStateHolder uiRepository) {
    // The MapStateHolder is stored in the field uiRepository, whose name does not follow its type.
    routeInputFragment.uiRepository = uiRepository;
  }

  public static void injectTooltipManager(RouteInputFragment routeInputFragment, TooltipManager tooltipHandler) {
    // The TooltipManager is stored in the field tooltipHandler.
    routeInputFragment.tooltipHandler = tooltipHandler;
  }

  public static void injectLocationSearchApi(RouteInputFragment routeInputFragment, LocationSearchApi locationSearchApi) {
    routeInputFragment.locationSearchApi = locationSearchApi;
  }

  public static void injectFavoriteSearchProvider(RouteInputFragment routeInputFragment, FavoriteSearchProvider favoriteSearchProvider) {
    routeInputFragment.favoriteSearchProvider = favoriteSearchProvider;
  }

  public static void injectHistorySearchProvider(RouteInputFragment routeInputFragment, HistorySearchProvider historySearchProvider) {
    routeInputFragment.historySearchProvider = historySearchProvider;
  }

  public static void injectFavoriteRepository(RouteInputFragment routeInputFragment, FavoriteRepository favoriteRepository) {
    routeInputFragment.favoriteRepository = favoriteRepository;
  }

  public static void injectUpstreamDatabase(RouteInputFragment routeInputFragment, UpstreamDatabase upstreamDatabase) {
    // Whether this is the same database instance that a HistorySearchProvider was built with
    // depends on how the caller's providers are scoped.
    routeInputFragment.upstreamDatabase = upstreamDatabase;
  }
}
