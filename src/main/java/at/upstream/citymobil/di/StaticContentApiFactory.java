package at.upstream.citymobil.di;

import api.StaticContentApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds StaticContentApi from a client, Moshi and a URL. Which URL it gets depends on the binding
 * wired to urlProvider.
 */
public final class StaticContentApiFactory implements l9.d_2<StaticContentApi> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<com.squareup.moshi.Moshi> moshiProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public StaticContentApiFactory(HttpModule module, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public StaticContentApi get() {
    // The client is handed over wrapped through l9.c_2.a and is not resolved here; moshi and url
    // are resolved on each get().
    return provideStaticContentApi(module, l9.c_2.a(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static StaticContentApiFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    return new StaticContentApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static StaticContentApi provideStaticContentApi(HttpModule module, k9.a_2<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.e(module.createStaticContentApi(clientProvider, moshi, url));
  }
}
