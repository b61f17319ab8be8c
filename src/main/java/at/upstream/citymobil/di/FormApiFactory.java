/*
 * Builds the FormApi through module.createFormApi from an OkHttpClient, a Moshi instance and an
 * HttpUrl. get() resolves Moshi and the URL on each call but wraps the client provider in
 * DoubleCheck.lazy, so the client is fetched only when first read and then reused by that Lazy. A
 * null from the module ends in a NullPointerException inside provideFormApi.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import api.FormApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class FormApiFactory implements Factory<FormApi> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public FormApiFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public FormApi get() {
    return provideFormApi(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  /**
   * create only stores the providers, and none of them is called until get().
   */
  public static FormApiFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new FormApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static FormApi provideFormApi(HttpModule module, Lazy<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createFormApi(clientProvider, moshi, url));
  }
}
