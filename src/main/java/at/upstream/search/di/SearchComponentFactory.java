package at.upstream.search.di;

import android.app.Application;

import at.upstream.common.Analytics;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import app.search2.LocationSearchApi;

/**
 * Nothing is stored between calls, so each get() asks SearchModule again.
 */
public final class SearchComponentFactory implements d_2<SearchComponent> {

  public final a_2<Application> applicationProvider;

  public final a_2<LocationSearchApi> serviceProvider;

  public final a_2<Analytics> analyticsProvider;

  public SearchComponentFactory(a_2<Application> applicationProvider,
    a_2<LocationSearchApi> serviceProvider, a_2<Analytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static SearchComponentFactory create(a_2<Application> applicationProvider,
    a_2<LocationSearchApi> serviceProvider, a_2<Analytics> analyticsProvider) {
    return new SearchComponentFactory(applicationProvider, serviceProvider, analyticsProvider);
  }

  public static SearchComponent provideSearchComponent(Application application,
    LocationSearchApi service, Analytics analytics) {
    return Preconditions.e(SearchModule.INSTANCE.provideSearchComponent(application, service, analytics));
  }

  @Override
  public SearchComponent get() {
    // All three providers are resolved on every call, in the order provideSearchComponent expects:
    // application, service, then analytics.
    return provideSearchComponent(applicationProvider.get(), serviceProvider.get(), analyticsProvider.get());
  }
}
