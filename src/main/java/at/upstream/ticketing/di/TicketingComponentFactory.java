/*
 * Produces a TicketingComponent by resolving ten providers and passing their values, in a fixed
 * order, to TicketingModule.createTicketingComponent. The constructor and create only store the
 * providers, and nothing is resolved until get() runs. Each get() resolves all ten providers again
 * and asks the module for a new component, since this class caches nothing.
 */
package at.upstream.ticketing.di;

import android.app.Application;

import app.auth.AuthNavigator;
import app.auth.AuthSession;
import app.ticketing.TicketingConfig;
import app.network.HttpClientProvider;
import app.search2.LocationSearchApi;

import at.upstream.common.Analytics;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.HttpUrl;

public final class TicketingComponentFactory implements Factory<TicketingComponent> {
  public final Provider<Application> applicationProvider;

  /**
   * The single String dependency, which maps to the second parameter of both the constructor and
   * provideTicketingComponent.
   */
  public final Provider<String> stringProvider;

  public final Provider<HttpClientProvider> configProvider;

  public final Provider<HttpUrl> urlProvider;

  public final Provider<Moshi> moshiProvider;

  /**
   * Match these fields by type and position, not by name. serviceProvider holds the AuthNavigator,
   * storeProvider the AuthSession, sessionProvider the TicketingConfig and tokenProvider the
   * LocationSearchApi.
   */
  public final Provider<AuthNavigator> serviceProvider;

  public final Provider<AuthSession> storeProvider;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<TicketingConfig> sessionProvider;

  public final Provider<LocationSearchApi> tokenProvider;

  public TicketingComponentFactory(Provider<Application> applicationProvider,
      Provider<String> stringProvider, Provider<HttpClientProvider> configProvider,
      Provider<HttpUrl> urlProvider, Provider<Moshi> moshiProvider,
      Provider<AuthNavigator> serviceProvider, Provider<AuthSession> storeProvider,
      Provider<Analytics> analyticsProvider, Provider<TicketingConfig> sessionProvider,
      Provider<LocationSearchApi> tokenProvider) {
    // Only the references are stored. No provider is called here, so building this factory cannot
    // fail because of a dependency that is not yet available.
    this.applicationProvider = applicationProvider;
    this.stringProvider = stringProvider;
    this.configProvider = configProvider;
    this.urlProvider = urlProvider;
    this.moshiProvider = moshiProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.tokenProvider = tokenProvider;
  }

  public static TicketingComponentFactory create(Provider<Application> applicationProvider,
      Provider<String> stringProvider, Provider<HttpClientProvider> configProvider,
      Provider<HttpUrl> urlProvider, Provider<Moshi> moshiProvider,
      Provider<AuthNavigator> serviceProvider, Provider<AuthSession> storeProvider,
      Provider<Analytics> analyticsProvider, Provider<TicketingConfig> sessionProvider,
      Provider<LocationSearchApi> tokenProvider) {
    return new TicketingComponentFactory(applicationProvider, stringProvider, configProvider, urlProvider, moshiProvider, serviceProvider, storeProvider, analyticsProvider, sessionProvider, tokenProvider);
  }

  /**
   * Arguments go to createTicketingComponent in exactly the order they arrive.
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so get()
   * never hands out a null component.
   */
  public static TicketingComponent provideTicketingComponent(Application application,
      String string, HttpClientProvider configProvider, HttpUrl baseUrl, Moshi moshi,
      AuthNavigator serviceProvider, AuthSession storeProvider, Analytics analyticsProvider,
      TicketingConfig sessionProvider, LocationSearchApi tokenProvider) {
    return Preconditions.checkNotNullFromProvides(TicketingModule.INSTANCE.createTicketingComponent(application, string, configProvider, baseUrl, moshi, serviceProvider, storeProvider, analyticsProvider, sessionProvider, tokenProvider));
  }

  @Override
  public TicketingComponent get() {
    // Providers are resolved left to right in parameter order. If one throws, the later ones are
    // never resolved and no component is built.
    return provideTicketingComponent(applicationProvider.get(), stringProvider.get(), configProvider.get(), urlProvider.get(), moshiProvider.get(), serviceProvider.get(), storeProvider.get(), analyticsProvider.get(), sessionProvider.get(), tokenProvider.get());
  }
}
