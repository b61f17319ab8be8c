/*
 * Builds the RouteApi through the RouteModule.INSTANCE singleton rather than a module passed in,
 * so the factory holds only the Moshi, client and URL providers. get() resolves Moshi and the URL
 * on each call and hands the client over as a DoubleCheck Lazy that calls its provider once, on
 * first read.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import routing.RouteApi;

public final class RouteServiceFactory implements Factory<RouteApi> {
  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<HttpUrl> urlProvider;

  public RouteServiceFactory(Provider<com.squareup.moshi.Moshi> moshiProvider,
      Provider<OkHttpClient> clientProvider, Provider<HttpUrl> urlProvider) {
    this.moshiProvider = moshiProvider;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public RouteApi get() {
    return provideRouteService(moshiProvider.get(), DoubleCheck.lazy(clientProvider), urlProvider.get());
  }

  public static RouteServiceFactory create(
      Provider<com.squareup.moshi.Moshi> moshiProvider,
      Provider<OkHttpClient> clientProvider, Provider<HttpUrl> urlProvider) {
    return new RouteServiceFactory(moshiProvider, clientProvider, urlProvider);
  }

  /**
   * The argument order here is Moshi, client, URL, not client first as in the HttpModule-based
   * factories; a null result raises a NullPointerException.
   */
  public static RouteApi provideRouteService(com.squareup.moshi.Moshi moshi,
      Lazy<OkHttpClient> clientProvider, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(RouteModule.INSTANCE.provideRouteApi(moshi, clientProvider, url));
  }
}
