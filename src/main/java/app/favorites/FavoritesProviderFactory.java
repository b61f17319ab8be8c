package app.favorites;

import at.upstream.citymobil.feature.favorites.FavoriteViewModel;
import at.upstream.citymobil.repository.FavoriteRepository;

import app.contact.presenter.BackendApi;

import l9.d_2;

/**
 * Builds FavoriteViewModel instances from two providers.
 */
public final class FavoritesProviderFactory implements d_2<FavoriteViewModel> {
    public final ka.a_2<BackendApi> dataSourceProvider;
    public final ka.a_2<FavoriteRepository> favoritesRepositoryProvider;

    public FavoritesProviderFactory(ka.a_2<BackendApi> dataSourceProvider,
                                    ka.a_2<FavoriteRepository> favoritesRepositoryProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    }

    @Override
    public FavoriteViewModel get() {
        // Both providers are queried on every call, so each call returns a new FavoriteViewModel.
        return newInstance(dataSourceProvider.get(), favoritesRepositoryProvider.get());
    }

    /**
     * Only wraps the providers; nothing is built until get() runs.
     */
    public static FavoritesProviderFactory create(ka.a_2<BackendApi> dataSourceProvider,
                                                  ka.a_2<FavoriteRepository> favoritesRepositoryProvider) {
        return new FavoritesProviderFactory(
                dataSourceProvider,
                favoritesRepositoryProvider);
    }

    /**
     * Builds directly from ready instances, bypassing the providers.
     */
    public static FavoriteViewModel newInstance(BackendApi dataSource, FavoriteRepository favoritesRepository) {
        return new FavoriteViewModel(dataSource, favoritesRepository);
    }
}
