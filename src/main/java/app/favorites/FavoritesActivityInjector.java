/*
 * Static helper that assigns a FavoriteRepository to a FavoritesActivity's field; it keeps no
 * state of its own.
 */
package app.favorites;

import at.upstream.citymobil.feature.favorites.FavoritesActivity;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class FavoritesActivityInjector {
    public static void injectRepository(FavoritesActivity injectInstance,
                                        FavoriteRepository repository) {
        injectInstance.favoriteRepository = repository;
    }

}
