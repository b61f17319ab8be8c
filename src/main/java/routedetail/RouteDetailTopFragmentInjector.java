package routedetail;

import at.upstream.citymobil.feature.route.detail.RouteDetailTopFragment;
import at.upstream.citymobil.repository.MapStateHolder;

/**
 * Each method assigns a field on the RouteDetailTopFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class RouteDetailTopFragmentInjector {
  public static void injectMapStateHolder(RouteDetailTopFragment routeDetailTopFragment, MapStateHolder uiRepository) {
    routeDetailTopFragment.uiRepository = uiRepository;
  }
}
