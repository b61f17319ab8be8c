package at.upstream.citymobil.di;

import api.BeamApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds BeamApi through module.createBeamApi from a client, Moshi and a URL.
 */
public final class BeamApiFactory implements l9.d_2<BeamApi> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<com.squareup.moshi.Moshi> moshiProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public BeamApiFactory(HttpModule module, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public BeamApi get() {
    // The client is passed wrapped, not resolved. Moshi and url are resolved before each call.
    return provideBeamApi(module, l9.c_2.a(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static BeamApiFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    return new BeamApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  /**
   * Static entry point for callers that already hold the wrapped client and the resolved values.
   */
  public static BeamApi provideBeamApi(HttpModule module, k9.a_2<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.e(module.createBeamApi(clientProvider, moshi, url));
  }
}
