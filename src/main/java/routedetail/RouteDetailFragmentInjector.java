/*
 * Static helpers that write five dependencies straight into a RouteDetailFragment: the map and
 * bottom sheet state holders, an UpstreamApi, a Moshi instance and a TicketNavigator.
 */
package routedetail;

import app.contact.presenter.UpstreamApi;
import app.navigation.TicketNavigator;
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.MapStateHolder;
import com.squareup.moshi.Moshi;

/**
 * Each method assigns a field on the RouteDetailFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class RouteDetailFragmentInjector {
  /**
   * Because this class is in another package, the direct assignment compiles only while the
   * fragment's fields are public.
   */
  public static void injectMapStateHolder(RouteDetailFragment routeDetailFragment, MapStateHolder uiRepository) {
    routeDetailFragment.uiRepository = uiRepository;
  }

  public static void injectBottomSheetStateHolder(RouteDetailFragment routeDetailFragment, BottomSheetStateHolder bottomSheetRepository) {
    routeDetailFragment.bottomSheetRepository = bottomSheetRepository;
  }

  public static void injectUpstreamApi(RouteDetailFragment routeDetailFragment, UpstreamApi tracker) {
    // The UpstreamApi is stored in the field named tracker, so fragment code that reads tracker
    // gets this object.
    routeDetailFragment.tracker = tracker;
  }

  public static void injectMoshi(RouteDetailFragment routeDetailFragment, Moshi moshi) {
    routeDetailFragment.moshi = moshi;
  }

  public static void injectTicketNavigator(RouteDetailFragment routeDetailFragment, TicketNavigator ticketing) {
    // The TicketNavigator is stored under the field name ticketing.
    routeDetailFragment.ticketing = ticketing;
  }
}
