/*
 * Builds the StaticApi through module.createStaticApi from an OkHttpClient, a Moshi instance and
 * an HttpUrl. The client reaches the module as a Lazy that runs clientProvider on its first read
 * and caches that client, so the client provider runs only when the Lazy is first read.
 * provideStaticApi throws a NullPointerException if the module returns null.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import api.StaticApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class StaticApiFactory implements Factory<StaticApi> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public StaticApiFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public StaticApi get() {
    // The client goes in wrapped by DoubleCheck.lazy. Moshi and url are resolved first, on every get().
    return provideStaticApi(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static StaticApiFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new StaticApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  /**
   * Repeated reads of the same Lazy return the cached client, so everything built from one
   * StaticApi through it sees a single client instance.
   */
  public static StaticApi provideStaticApi(HttpModule module, Lazy<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createStaticApi(clientProvider, moshi, url));
  }
}
