/*
 * Builds a NearbyFeaturesViewModel from four providers: create or the constructor keeps the
 * providers, and get() asks each for its value and passes the results to newInstance, which calls
 * the view model's constructor. Whether two view models share a repository depends only on what
 * each provider returns.
 */
package monitor;

import app.contact.presenter.UpstreamApi;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import app.monitor.model.NearbyFeaturesViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new NearbyFeaturesViewModel.
 */
public final class NearbyFeaturesViewModel_Factory implements Factory<NearbyFeaturesViewModel> {
  /**
   * Public and final: set once in the constructor and readable from outside.
   */
  public final Provider<UpstreamApi> upstreamApiProvider;
  public final Provider<MapStateHolder> uiRepositoryProvider;
  public final Provider<MapRepository> mapRepositoryProvider;
  public final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public NearbyFeaturesViewModel_Factory(Provider<UpstreamApi> upstreamApiProvider, Provider<MapStateHolder> uiRepositoryProvider, Provider<MapRepository> mapRepositoryProvider, Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.upstreamApiProvider = upstreamApiProvider;
    this.uiRepositoryProvider = uiRepositoryProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  /**
   * Same as calling the constructor; the same four providers give an equivalent factory.
   */
  public static NearbyFeaturesViewModel_Factory create(Provider<UpstreamApi> upstreamApiProvider, Provider<MapStateHolder> uiRepositoryProvider, Provider<MapRepository> mapRepositoryProvider, Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new NearbyFeaturesViewModel_Factory(upstreamApiProvider, uiRepositoryProvider, mapRepositoryProvider, favoriteRepositoryProvider);
  }

  /**
   * Builds the view model straight from values already resolved, skipping the providers, with the
   * arguments in the constructor's order.
   */
  public static NearbyFeaturesViewModel newInstance(UpstreamApi upstreamApi, MapStateHolder uiRepository, MapRepository mapRepository, FavoriteRepository favoriteRepository) {
    return new NearbyFeaturesViewModel(upstreamApi, uiRepository, mapRepository, favoriteRepository);
  }

  @Override
  public NearbyFeaturesViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in the order API, map
    // state, map data, favorites; an exception from one stops the rest, and no view model is
    // built.
    return newInstance(upstreamApiProvider.get(), uiRepositoryProvider.get(), mapRepositoryProvider.get(), favoriteRepositoryProvider.get());
  }
}
