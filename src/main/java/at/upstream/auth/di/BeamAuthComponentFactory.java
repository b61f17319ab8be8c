package at.upstream.auth.di;

import android.app.Application;

import app.network.HttpClientProvider;

import at.upstream.common.Analytics;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

/**
 * Produces BeamAuthComponent through AuthenticationModule.createAuthComponent. Each get() resolves
 * all six providers and calls the module again; nothing is cached here.
 */
public final class BeamAuthComponentFactory implements l9.d_2<BeamAuthComponent> {
  public final ka.a_2<Application> applicationProvider;

  public final ka.a_2<String> stringProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public final ka.a_2<HttpClientProvider> dependenciesProvider;

  public final ka.a_2<Moshi> moshiProvider;

  public final ka.a_2<Analytics> analyticsProvider;

  public BeamAuthComponentFactory(ka.a_2<Application> applicationProvider,
      ka.a_2<String> stringProvider, ka.a_2<HttpUrl> urlProvider,
      ka.a_2<HttpClientProvider> dependenciesProvider, ka.a_2<Moshi> moshiProvider,
      ka.a_2<Analytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.stringProvider = stringProvider;
    this.urlProvider = urlProvider;
    this.dependenciesProvider = dependenciesProvider;
    this.moshiProvider = moshiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public BeamAuthComponent get() {
    // Order is application, key string, base URL, client provider, Moshi, analytics, matching
    // BeamAuthComponent.Factory.create. Each argument has its own type, so the compiler catches
    // any swap.
    return provideBeamAuthComponent(applicationProvider.get(), stringProvider.get(), urlProvider.get(), dependenciesProvider.get(), moshiProvider.get(), analyticsProvider.get());
  }

  public static BeamAuthComponentFactory create(ka.a_2<Application> applicationProvider,
      ka.a_2<String> stringProvider, ka.a_2<HttpUrl> urlProvider,
      ka.a_2<HttpClientProvider> dependenciesProvider, ka.a_2<Moshi> moshiProvider,
      ka.a_2<Analytics> analyticsProvider) {
    return new BeamAuthComponentFactory(applicationProvider, stringProvider, urlProvider, dependenciesProvider, moshiProvider, analyticsProvider);
  }

  public static BeamAuthComponent provideBeamAuthComponent(Application application, String string,
      HttpUrl httpUrl, HttpClientProvider dependencies, Moshi moshi, Analytics analytics) {
    return Preconditions.e(AuthenticationModule.instance.createAuthComponent(application, string, httpUrl, dependencies, moshi, analytics));
  }
}
