package favoritestop;

import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment;
import at.upstream.citymobil.repository.FavoriteRepository;

/**
 * Each method assigns a field on the FavoriteStopFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class FavoriteStopFragmentInjector {
  public static void injectFavoriteRepository(FavoriteStopFragment favoriteStopFragment, FavoriteRepository favoriteRepository) {
    favoriteStopFragment.favoriteRepository = favoriteRepository;
  }
}
