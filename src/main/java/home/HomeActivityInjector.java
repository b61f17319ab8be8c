/*
 * Seven static setters, each writing one HomeActivity field with a passed-in dependency. The
 * dependencies are bottom-sheet state, departures, favorites, location, location search,
 * notification subscriptions and terms. None reads or checks its argument, so a null is stored as
 * given. The methods don't depend on each other and can run in any order among themselves.
 */
package home;

import app.search2.LocationSearchApi;
import at.upstream.citymobil.feature.home.HomeActivity;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.LocationRepository;
import at.upstream.citymobil.repository.NotificationSubscriptionRepository;
import at.upstream.citymobil.repository.TermsRepository;

/**
 * Each method assigns a field on the HomeActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class HomeActivityInjector {
  public static void injectBottomSheetStateHolder(HomeActivity homeActivity, BottomSheetStateHolder bottomSheetRepository) {
    homeActivity.bottomSheetRepository = bottomSheetRepository;
  }

  public static void injectDepartureRepository(HomeActivity homeActivity, DepartureRepository departureRepository) {
    homeActivity.departureRepository = departureRepository;
  }

  public static void injectFavoriteRepository(HomeActivity homeActivity, FavoriteRepository favoriteRepository) {
    homeActivity.favoriteRepository = favoriteRepository;
  }

  public static void injectLocationRepository(HomeActivity homeActivity, LocationRepository locationRepository) {
    homeActivity.locationRepository = locationRepository;
  }

  /**
   * The one dependency here that does not come from the repository package: a LocationSearchApi
   * from app.search2.
   */
  public static void injectLocationSearchApi(HomeActivity homeActivity, LocationSearchApi locationSearchApi) {
    homeActivity.locationSearchApi = locationSearchApi;
  }

  /**
   * NotificationSubscriptionRepository is stored in the field named notificationRepository.
   */
  public static void injectNotificationSubscriptionRepository(HomeActivity homeActivity, NotificationSubscriptionRepository notificationRepository) {
    homeActivity.notificationRepository = notificationRepository;
  }

  public static void injectTermsRepository(HomeActivity homeActivity, TermsRepository termsRepository) {
    homeActivity.termsRepository = termsRepository;
  }
}
