package at.upstream.search.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import app.search2.LocationSearchApi;

/**
 * Nothing is stored between calls, so each get() asks SearchModule again.
 */
public final class SearchServiceFactory implements d_2<LocationSearchApi> {
  public final a_2<HttpUrl> urlProvider;

  public final a_2<OkHttpClient> clientProvider;

  public final a_2<Moshi> jsonProvider;

  public SearchServiceFactory(a_2<HttpUrl> urlProvider, a_2<OkHttpClient> clientProvider,
    a_2<Moshi> jsonProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  public static SearchServiceFactory create(a_2<HttpUrl> urlProvider,
    a_2<OkHttpClient> clientProvider, a_2<Moshi> jsonProvider) {
    return new SearchServiceFactory(urlProvider, clientProvider, jsonProvider);
  }

  public static LocationSearchApi provideSearchService(HttpUrl url,
    a_2<OkHttpClient> client, Moshi json) {
    return Preconditions.e(SearchModule.INSTANCE.provideLocationSearchApi(url, client, json));
  }

  @Override
  public LocationSearchApi get() {
    // URL and Moshi are resolved on every call, while the client provider is passed through
    // unresolved for provideLocationSearchApi to use.
    return provideSearchService(urlProvider.get(), clientProvider, jsonProvider.get());
  }
}
