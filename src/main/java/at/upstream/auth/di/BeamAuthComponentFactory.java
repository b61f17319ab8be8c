/*
 * Supplies a BeamAuthComponent to an outer graph. The constructor and create only store six
 * providers, and get() resolves all of them and passes the values to
 * AuthenticationModule.INSTANCE.createAuthComponent. Nothing is cached here, so every get() call
 * resolves the providers again and returns whatever the module builds.
 */
package at.upstream.auth.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.Application;

import app.network.HttpClientProvider;

import at.upstream.common.Analytics;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class BeamAuthComponentFactory implements Factory<BeamAuthComponent> {
  public final Provider<Application> applicationProvider;

  /**
   * Carries the String that BeamAuthComponent.Factory names hmacKey; this class passes it through
   * without inspecting it.
   */
  public final Provider<String> stringProvider;

  public final Provider<HttpUrl> urlProvider;

  public final Provider<HttpClientProvider> dependenciesProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<Analytics> analyticsProvider;

  public BeamAuthComponentFactory(Provider<Application> applicationProvider,
      Provider<String> stringProvider, Provider<HttpUrl> urlProvider,
      Provider<HttpClientProvider> dependenciesProvider, Provider<Moshi> moshiProvider,
      Provider<Analytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.stringProvider = stringProvider;
    this.urlProvider = urlProvider;
    this.dependenciesProvider = dependenciesProvider;
    this.moshiProvider = moshiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public BeamAuthComponent get() {
    // Values are passed in the same order as BeamAuthComponent.Factory.create: application, key
    // string, URL, client provider, Moshi, analytics.
    return provideBeamAuthComponent(applicationProvider.get(), stringProvider.get(), urlProvider.get(), dependenciesProvider.get(), moshiProvider.get(), analyticsProvider.get());
  }

  public static BeamAuthComponentFactory create(Provider<Application> applicationProvider,
      Provider<String> stringProvider, Provider<HttpUrl> urlProvider,
      Provider<HttpClientProvider> dependenciesProvider, Provider<Moshi> moshiProvider,
      Provider<Analytics> analyticsProvider) {
    return new BeamAuthComponentFactory(applicationProvider, stringProvider, urlProvider, dependenciesProvider, moshiProvider, analyticsProvider);
  }

  public static BeamAuthComponent provideBeamAuthComponent(Application application, String string,
      HttpUrl httpUrl, HttpClientProvider dependencies, Moshi moshi, Analytics analytics) {
    // A null component from the module is turned into a NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(AuthenticationModule.INSTANCE.createAuthComponent(application, string, httpUrl, dependencies, moshi, analytics));
  }
}
