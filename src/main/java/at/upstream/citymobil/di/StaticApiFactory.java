package at.upstream.citymobil.di;

import api.StaticApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds StaticApi through module.createStaticApi. StaticContentApiFactory is separate and calls
 * createStaticContentApi.
 */
public final class StaticApiFactory implements l9.d_2<StaticApi> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<com.squareup.moshi.Moshi> moshiProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public StaticApiFactory(HttpModule module, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public StaticApi get() {
    // The client goes in wrapped by l9.c_2.a. Moshi and url are resolved first, on every get().
    return provideStaticApi(module, l9.c_2.a(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static StaticApiFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    return new StaticApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static StaticApi provideStaticApi(HttpModule module, k9.a_2<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.e(module.createStaticApi(clientProvider, moshi, url));
  }
}
