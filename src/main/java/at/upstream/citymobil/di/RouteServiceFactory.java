package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import routing.RouteApi;

/**
 * Builds RouteApi. Unlike its siblings it holds no HttpModule and calls the shared
 * RouteModule.instance.
 */
public final class RouteServiceFactory implements l9.d_2<RouteApi> {
  public final ka.a_2<com.squareup.moshi.Moshi> moshiProvider;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public RouteServiceFactory(ka.a_2<com.squareup.moshi.Moshi> moshiProvider,
      ka.a_2<OkHttpClient> clientProvider, ka.a_2<HttpUrl> urlProvider) {
    this.moshiProvider = moshiProvider;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public RouteApi get() {
    // The client provider is wrapped and passed on, so the client is not resolved here; moshi and
    // url are resolved on every call.
    return provideRouteService(moshiProvider.get(), l9.c_2.a(clientProvider), urlProvider.get());
  }

  public static RouteServiceFactory create(
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider,
      ka.a_2<OkHttpClient> clientProvider, ka.a_2<HttpUrl> urlProvider) {
    return new RouteServiceFactory(moshiProvider, clientProvider, urlProvider);
  }

  public static RouteApi provideRouteService(com.squareup.moshi.Moshi moshi,
      k9.a_2<OkHttpClient> clientProvider, HttpUrl url) {
    return Preconditions.e(RouteModule.instance.createApi(moshi, clientProvider, url));
  }
}
