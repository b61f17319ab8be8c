/*
 * Builds RealRouteRepository objects from a RouteApi provider. create wraps the provider in a
 * factory, get asks the provider for a RouteApi on each call, and newInstance builds a repository
 * from an API the caller already holds.
 */
package routerepository;

import routing.RouteApi;
import at.upstream.route.repository.RealRouteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new RealRouteRepository.
 */
public final class RealRouteRepository_Factory implements Factory<RealRouteRepository> {
  public final Provider<RouteApi> apiProvider;

  public RealRouteRepository_Factory(Provider<RouteApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static RealRouteRepository_Factory create(Provider<RouteApi> apiProvider) {
    return new RealRouteRepository_Factory(apiProvider);
  }

  public static RealRouteRepository newInstance(RouteApi api) {
    return new RealRouteRepository(api);
  }

  @Override
  public RealRouteRepository get() {
    // The provider decides whether each call gets the same RouteApi or a new one.
    return newInstance(apiProvider.get());
  }
}
