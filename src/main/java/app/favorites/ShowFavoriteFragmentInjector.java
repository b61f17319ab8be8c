/*
 * Static helper that assigns a FavoriteRepository to a ShowFavoriteFragment's field; it keeps no
 * state of its own.
 */
package app.favorites;

import at.upstream.citymobil.feature.favorites.ShowFavoriteFragment;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class ShowFavoriteFragmentInjector {
    public static void injectRepository(ShowFavoriteFragment injectInstance,
                                        FavoriteRepository repository) {
        injectInstance.favoriteRepository = repository;
    }

}
