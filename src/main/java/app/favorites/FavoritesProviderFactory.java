/*
 * Dagger factory that builds a FavoriteViewModel from an UpstreamApi and a FavoriteRepository. The
 * factory holds one provider for each. Every get() call pulls one instance from each provider, in
 * that order, and passes them to newInstance, which calls the view model's constructor directly.
 * create is a static alternative to the constructor.
 */
package app.favorites;

import at.upstream.citymobil.feature.favorites.FavoriteViewModel;
import at.upstream.citymobil.repository.FavoriteRepository;

import app.contact.presenter.UpstreamApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesProviderFactory implements Factory<FavoriteViewModel> {
    public final Provider<UpstreamApi> dataSourceProvider;
    public final Provider<FavoriteRepository> favoritesRepositoryProvider;

    public FavoritesProviderFactory(Provider<UpstreamApi> dataSourceProvider,
                                    Provider<FavoriteRepository> favoritesRepositoryProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    }

    @Override
    public FavoriteViewModel get() {
        // A new view model is built on every call and nothing here caches it, so any sharing of
        // instances depends on the providers.
        return newInstance(dataSourceProvider.get(), favoritesRepositoryProvider.get());
    }

    public static FavoritesProviderFactory create(Provider<UpstreamApi> dataSourceProvider,
                                                  Provider<FavoriteRepository> favoritesRepositoryProvider) {
        return new FavoritesProviderFactory(
                dataSourceProvider,
                favoritesRepositoryProvider);
    }

    public static FavoriteViewModel newInstance(UpstreamApi dataSource, FavoriteRepository favoritesRepository) {
        return new FavoriteViewModel(dataSource, favoritesRepository);
    }
}
