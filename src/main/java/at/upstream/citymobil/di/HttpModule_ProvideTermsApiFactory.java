package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import api.TermsApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds TermsApi from a client, Moshi and a URL. Which URL it gets depends on the binding
 * wired to urlProvider.
 */
public final class HttpModule_ProvideTermsApiFactory implements Factory<TermsApi> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public HttpModule_ProvideTermsApiFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public TermsApi get() {
    // The client is handed over wrapped through DoubleCheck.lazy and is not resolved here; moshi and url
    // are resolved on each get().
    return provideTermsApi(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static HttpModule_ProvideTermsApiFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new HttpModule_ProvideTermsApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static TermsApi provideTermsApi(HttpModule module, Lazy<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createTermsApi(clientProvider, moshi, url));
  }
}
