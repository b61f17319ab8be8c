/*
 * Dagger factory for DepartureViewModel. create() wraps an UpstreamApi provider and a
 * DepartureRepository provider. get() takes one value from each provider and passes them to
 * newInstance(), which calls the constructor directly.
 */
package departure;

import app.contact.presenter.UpstreamApi;
import at.upstream.citymobil.repository.DepartureRepository;
import app.departure2.DepartureViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new DepartureViewModel.
 */
public final class DepartureViewModel_Factory implements Factory<DepartureViewModel> {
  public final Provider<UpstreamApi> apiProvider;
  public final Provider<DepartureRepository> departureRepositoryProvider;

  public DepartureViewModel_Factory(Provider<UpstreamApi> apiProvider, Provider<DepartureRepository> departureRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.departureRepositoryProvider = departureRepositoryProvider;
  }

  public static DepartureViewModel_Factory create(Provider<UpstreamApi> apiProvider, Provider<DepartureRepository> departureRepositoryProvider) {
    return new DepartureViewModel_Factory(apiProvider, departureRepositoryProvider);
  }

  /**
   * Builds the view model from dependencies the caller already holds, without going through
   * providers.
   */
  public static DepartureViewModel newInstance(UpstreamApi api, DepartureRepository departureRepository) {
    return new DepartureViewModel(api, departureRepository);
  }

  @Override
  public DepartureViewModel get() {
    // The api provider is read before the repository provider; each call uses whatever the
    // providers return at that moment.
    return newInstance(apiProvider.get(), departureRepositoryProvider.get());
  }
}
