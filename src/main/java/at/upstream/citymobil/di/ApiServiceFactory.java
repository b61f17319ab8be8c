/*
 * Builds the ApiService through module.createBaseApi from an OkHttpClient, a Moshi instance and a
 * base HttpUrl. get() resolves Moshi and the URL at once but hands over the client only as a Lazy,
 * so the client provider runs only when that Lazy is first read. A null result from the module
 * raises a NullPointerException in provideApiService.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import app.contact.presenter.ApiService;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Factory<ApiService> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public ApiServiceFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public ApiService get() {
    // Only the client goes in wrapped through DoubleCheck.lazy. Moshi and url are resolved before the
    // call, on every get().
    return provideApiService(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static ApiServiceFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new ApiServiceFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  /**
   * The DoubleCheck Lazy caches the first client it yields, so within one ApiService the client is
   * resolved at most once and every read sees the same instance.
   */
  public static ApiService provideApiService(HttpModule module, Lazy<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createBaseApi(clientProvider, moshi, url));
  }
}
