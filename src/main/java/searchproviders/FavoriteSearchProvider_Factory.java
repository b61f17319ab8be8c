/*
 * Builds FavoriteSearchProvider objects around a FavoriteRepository. The factory holds only the
 * repository provider. get asks that provider for a repository each time and passes it to
 * newInstance, which callers can also use with a repository they already have.
 */
package searchproviders;

import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new FavoriteSearchProvider.
 */
public final class FavoriteSearchProvider_Factory implements Factory<FavoriteSearchProvider> {
  /**
   * This field is assigned once in the constructor and read on every get.
   */
  public final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public FavoriteSearchProvider_Factory(Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  public static FavoriteSearchProvider_Factory create(Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new FavoriteSearchProvider_Factory(favoriteRepositoryProvider);
  }

  public static FavoriteSearchProvider newInstance(FavoriteRepository favoriteRepository) {
    return new FavoriteSearchProvider(favoriteRepository);
  }

  @Override
  public FavoriteSearchProvider get() {
    return newInstance(favoriteRepositoryProvider.get());
  }
}
