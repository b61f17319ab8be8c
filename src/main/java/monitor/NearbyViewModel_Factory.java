/*
 * Creates NearbyViewModel instances: the factory keeps four providers, and get() resolves them and
 * hands the values to newInstance, which calls the constructor with the API, map state, map data
 * and favorites in that order.
 */
package monitor;

import app.contact.presenter.UpstreamApi;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new NearbyViewModel.
 */
public final class NearbyViewModel_Factory implements Factory<NearbyViewModel> {
  /**
   * Set only in the constructor; being public, other code may read the providers directly.
   */
  public final Provider<UpstreamApi> upstreamApiProvider;
  public final Provider<MapStateHolder> uiRepositoryProvider;
  public final Provider<MapRepository> mapRepositoryProvider;
  public final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public NearbyViewModel_Factory(Provider<UpstreamApi> upstreamApiProvider, Provider<MapStateHolder> uiRepositoryProvider, Provider<MapRepository> mapRepositoryProvider, Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.upstreamApiProvider = upstreamApiProvider;
    this.uiRepositoryProvider = uiRepositoryProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static NearbyViewModel_Factory create(Provider<UpstreamApi> upstreamApiProvider, Provider<MapStateHolder> uiRepositoryProvider, Provider<MapRepository> mapRepositoryProvider, Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new NearbyViewModel_Factory(upstreamApiProvider, uiRepositoryProvider, mapRepositoryProvider, favoriteRepositoryProvider);
  }

  /**
   * Direct construction from values already at hand, without asking any provider.
   */
  public static NearbyViewModel newInstance(UpstreamApi upstreamApi, MapStateHolder uiRepository, MapRepository mapRepository, FavoriteRepository favoriteRepository) {
    return new NearbyViewModel(upstreamApi, uiRepository, mapRepository, favoriteRepository);
  }

  @Override
  public NearbyViewModel get() {
    // Arguments are evaluated left to right, so the API provider is asked first and the favorites
    // provider last; if any throws, the later ones are not asked and nothing is returned.
    return newInstance(upstreamApiProvider.get(), uiRepositoryProvider.get(), mapRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }
}
