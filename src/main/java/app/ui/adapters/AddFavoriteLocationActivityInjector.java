/*
 * Writes the given FavoriteRepository straight into the activity's favoriteRepository field, so it
 * can be supplied from outside the activity.
 */
package app.ui.adapters;

import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class AddFavoriteLocationActivityInjector {
   public static void injectRepository(final AddFavoriteLocationActivity instance, final FavoriteRepository repository) {
      instance.favoriteRepository = repository;
   }
}
