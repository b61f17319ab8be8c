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

import ka.a_2;

import l9.d_2;

import okhttp3.HttpUrl;

/**
 * Builds a TicketingComponent through TicketingModule from ten injected dependencies. Go by each
 * field's type argument, not its name, to see what it supplies. For example, configProvider holds
 * the HttpClientProvider and tokenProvider holds the LocationSearchApi.
 */
public final class TicketingComponentFactory implements d_2<TicketingComponent> {
  public final a_2<Application> applicationProvider;

  public final a_2<String> stringProvider;

  public final a_2<HttpClientProvider> configProvider;

  public final a_2<HttpUrl> urlProvider;

  public final a_2<Moshi> moshiProvider;

  public final a_2<AuthNavigator> serviceProvider;

  public final a_2<AuthSession> storeProvider;

  public final a_2<Analytics> analyticsProvider;

  public final a_2<TicketingConfig> sessionProvider;

  public final a_2<LocationSearchApi> tokenProvider;

  public TicketingComponentFactory(a_2<Application> applicationProvider,
      a_2<String> stringProvider, a_2<HttpClientProvider> configProvider,
      a_2<HttpUrl> urlProvider, a_2<Moshi> moshiProvider,
      a_2<AuthNavigator> serviceProvider, a_2<AuthSession> storeProvider,
      a_2<Analytics> analyticsProvider, a_2<TicketingConfig> sessionProvider,
      a_2<LocationSearchApi> tokenProvider) {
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

  public static TicketingComponentFactory create(a_2<Application> applicationProvider,
      a_2<String> stringProvider, a_2<HttpClientProvider> configProvider,
      a_2<HttpUrl> urlProvider, a_2<Moshi> moshiProvider,
      a_2<AuthNavigator> serviceProvider, a_2<AuthSession> storeProvider,
      a_2<Analytics> analyticsProvider, a_2<TicketingConfig> sessionProvider,
      a_2<LocationSearchApi> tokenProvider) {
    return new TicketingComponentFactory(applicationProvider, stringProvider, configProvider, urlProvider, moshiProvider, serviceProvider, storeProvider, analyticsProvider, sessionProvider, tokenProvider);
  }

  /**
   * All ten arguments go unchanged, in this order, to createTicketingComponent. Every parameter
   * type differs, so swapping two of them fails to compile instead of routing a value to the wrong
   * slot.
   */
  public static TicketingComponent provideTicketingComponent(Application application,
      String string, HttpClientProvider configProvider, HttpUrl baseUrl, Moshi moshi,
      AuthNavigator serviceProvider, AuthSession storeProvider, Analytics analyticsProvider,
      TicketingConfig sessionProvider, LocationSearchApi tokenProvider) {
    return Preconditions.e(TicketingModule.instance.createTicketingComponent(application, string, configProvider, baseUrl, moshi, serviceProvider, storeProvider, analyticsProvider, sessionProvider, tokenProvider));
  }

  @Override
  public TicketingComponent get() {
    // Each call resolves all ten fields again and asks the module again. This factory keeps no
    // component between calls.
    return provideTicketingComponent(applicationProvider.get(), stringProvider.get(), configProvider.get(), urlProvider.get(), moshiProvider.get(), serviceProvider.get(), storeProvider.get(), analyticsProvider.get(), sessionProvider.get(), tokenProvider.get());
  }
}
