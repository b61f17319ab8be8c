package routelist;

import at.upstream.citymobil.feature.route.list.RouteListFragment;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.MapStateHolder;

/**
 * Each method assigns a field on the RouteListFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class RouteListFragmentInjector {
  public static void injectMapStateHolder(RouteListFragment routeListFragment, MapStateHolder uiRepository) {
    routeListFragment.uiRepository = uiRepository;
  }

  public static void injectBottomSheetStateHolder(RouteListFragment routeListFragment, BottomSheetStateHolder bottomSheetRepository) {
    routeListFragment.bottomSheetRepository = bottomSheetRepository;
  }
}
