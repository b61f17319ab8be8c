package favoritestop;

import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity;
import at.upstream.citymobil.repository.FavoriteRepository;

/**
 * Each method assigns a field on the AddFavoriteStopActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class AddFavoriteStopActivityInjector {
  public static void injectFavoriteRepository(AddFavoriteStopActivity addFavoriteStopActivity, FavoriteRepository favoriteRepository) {
    addFavoriteStopActivity.favoriteRepository = favoriteRepository;
  }
}
