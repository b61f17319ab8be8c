/*
 * Builds the StaticContentApi through module.createStaticContentApi from an OkHttpClient, Moshi
 * and an HttpUrl, in the same shape as StaticApiFactory but with a different module method. The
 * client is passed as a DoubleCheck Lazy, which calls clientProvider once on its first read and
 * then returns that same client. provideStaticContentApi throws a NullPointerException when the
 * module returns null, so get() never yields null.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import api.StaticContentApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class StaticContentApiFactory implements Factory<StaticContentApi> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public StaticContentApiFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public StaticContentApi get() {
    // The client is handed over wrapped through DoubleCheck.lazy and is not resolved here; moshi and url
    // are resolved on each get().
    return provideStaticContentApi(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  /**
   * create only stores the four references; no provider is called until get(), and the client
   * provider not until the Lazy is first read.
   */
  public static StaticContentApiFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new StaticContentApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static StaticContentApi provideStaticContentApi(HttpModule module, Lazy<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createStaticContentApi(clientProvider, moshi, url));
  }
}
