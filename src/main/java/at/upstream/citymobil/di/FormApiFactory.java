package at.upstream.citymobil.di;

import api.FormApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds FormApi through module.createFormApi from a client, Moshi and a URL.
 */
public final class FormApiFactory implements l9.d_2<FormApi> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<com.squareup.moshi.Moshi> moshiProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public FormApiFactory(HttpModule module, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public FormApi get() {
    // As in the other API factories, the client stays unresolved while moshi and url are resolved
    // on each call.
    return provideFormApi(module, l9.c_2.a(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static FormApiFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    return new FormApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static FormApi provideFormApi(HttpModule module, k9.a_2<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.e(module.createFormApi(clientProvider, moshi, url));
  }
}
