/*
 * Writes the given FavoriteRepository straight into the fragment's favoriteRepository field, so
 * callers outside the fragment can supply it.
 */
package app.ui.adapters;

import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class FavoriteLocationFragmentInjector {
   public static void injectRepository(final FavoriteLocationFragment instance, final FavoriteRepository repository) {
      instance.favoriteRepository = repository;
   }
}
