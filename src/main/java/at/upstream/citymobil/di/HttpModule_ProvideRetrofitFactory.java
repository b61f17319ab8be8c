/*
 * Produces the GoogleApi binding by passing a lazily resolved OkHttpClient, a Moshi instance and a
 * base HttpUrl to HttpModule.createGoogleApi.
 */
package at.upstream.citymobil.di;

import api.GoogleApi;
import com.squareup.moshi.Moshi;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The produced type is named only as GoogleApi. The factory is rebuilt with its four inputs by
 * create().
 */
public final class HttpModule_ProvideRetrofitFactory implements Factory<GoogleApi> {
  /**
   * This module object is kept for the factory's lifetime and used on every get(). If it is null,
   * the call fails with a NullPointerException.
   */
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public HttpModule_ProvideRetrofitFactory(HttpModule module,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider,
      Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public GoogleApi get() {
    // Only the client is wrapped with DoubleCheck.lazy, so clientProvider.get() does not run here.
    // It runs the first time the Lazy's get() is called, and later calls on that same Lazy return
    // the same client. Moshi and the URL are resolved right away. Each factory get() creates a
    // fresh Lazy, so two results share one client only if clientProvider itself returns the same
    // one.
    return provideRetrofit(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static HttpModule_ProvideRetrofitFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider,
      Provider<HttpUrl> urlProvider) {
    return new HttpModule_ProvideRetrofitFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static GoogleApi provideRetrofit(HttpModule instance, Lazy<OkHttpClient> client,
      Moshi moshi, HttpUrl url) {
    // A null GoogleApi from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createGoogleApi(client, moshi, url));
  }
}
