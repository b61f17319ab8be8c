/*
 * Moshi and the HttpUrl are resolved on every get(), while the OkHttpClient is passed as a
 * DoubleCheck Lazy that calls its provider only on its first read and returns that same client
 * afterwards. No UpstreamApi instance is kept here, so each get() asks the module again.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import app.contact.presenter.UpstreamApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds UpstreamApi through module.createBeamApi from a client, Moshi and a URL.
 */
public final class BeamApiFactory implements Factory<UpstreamApi> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public BeamApiFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  /**
   * Building the Lazy costs nothing up front, so an error from clientProvider shows only when the
   * client is first read, not here.
   */
  @Override
  public UpstreamApi get() {
    return provideBeamApi(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static BeamApiFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new BeamApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when createBeamApi returns null, so
   * callers of get() never receive null.
   */
  public static UpstreamApi provideBeamApi(HttpModule module, Lazy<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createBeamApi(clientProvider, moshi, url));
  }
}
