/*
 * Supplies a SearchComponent on demand by reading an application, a LocationSearchApi and an
 * Analytics value from three providers and passing them to SearchModule. Each get call reads all
 * three providers and asks the module again, and no result is cached here.
 */
package at.upstream.search.di;

import android.app.Application;

import at.upstream.common.Analytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.search2.LocationSearchApi;

public final class SearchComponentFactory implements Factory<SearchComponent> {

  public final Provider<Application> applicationProvider;

  public final Provider<LocationSearchApi> serviceProvider;

  public final Provider<Analytics> analyticsProvider;

  public SearchComponentFactory(Provider<Application> applicationProvider,
    Provider<LocationSearchApi> serviceProvider, Provider<Analytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static SearchComponentFactory create(Provider<Application> applicationProvider,
    Provider<LocationSearchApi> serviceProvider, Provider<Analytics> analyticsProvider) {
    return new SearchComponentFactory(applicationProvider, serviceProvider, analyticsProvider);
  }

  public static SearchComponent provideSearchComponent(Application application,
    LocationSearchApi service, Analytics analytics) {
    // checkNotNullFromProvides rejects a null component returned by the module, so the failure
    // surfaces at this provide call rather than on later use.
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.provideSearchComponent(application, service, analytics));
  }

  @Override
  public SearchComponent get() {
    // Providers are read in parameter order: application, then service, then analytics.
    return provideSearchComponent(applicationProvider.get(), serviceProvider.get(), analyticsProvider.get());
  }
}
