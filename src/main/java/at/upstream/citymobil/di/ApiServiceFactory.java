package at.upstream.citymobil.di;

import app.contact.presenter.ApiService;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds ApiService through module.createBaseApi from a client, a Moshi instance and a base URL.
 */
public final class ApiServiceFactory implements l9.d_2<ApiService> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<com.squareup.moshi.Moshi> moshiProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public ApiServiceFactory(HttpModule module, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public ApiService get() {
    // Only the client goes in wrapped through l9.c_2.a. Moshi and url are resolved before the
    // call, on every get().
    return provideApiService(module, l9.c_2.a(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static ApiServiceFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    return new ApiServiceFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  /**
   * Argument order differs from RouteServiceFactory: module first, then client, moshi, url.
   */
  public static ApiService provideApiService(HttpModule module, k9.a_2<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.e(module.createBaseApi(clientProvider, moshi, url));
  }
}
