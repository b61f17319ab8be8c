package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import api.MdlApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds MdlApi from a client, Moshi and a URL. Which URL it gets depends on the binding
 * wired to urlProvider.
 */
public final class HttpModule_ProvideMdlApiFactory implements Factory<MdlApi> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public HttpModule_ProvideMdlApiFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public MdlApi get() {
    // The client is handed over wrapped through DoubleCheck.lazy and is not resolved here; moshi and url
    // are resolved on each get().
    return provideMdlApi(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static HttpModule_ProvideMdlApiFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new HttpModule_ProvideMdlApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static MdlApi provideMdlApi(HttpModule module, Lazy<OkHttpClient> clientProvider,
      com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createMdlApi(clientProvider, moshi, url));
  }
}
