/*
 * Supplies a LocationSearchApi by reading a base HttpUrl and a Moshi instance from their providers
 * and handing them, together with the OkHttpClient provider itself, to SearchModule. Nothing is
 * cached, so each get call asks the module again.
 */
package at.upstream.search.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import app.search2.LocationSearchApi;

public final class SearchServiceFactory implements Factory<LocationSearchApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> jsonProvider;

  public SearchServiceFactory(Provider<HttpUrl> urlProvider, Provider<OkHttpClient> clientProvider,
    Provider<Moshi> jsonProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  public static SearchServiceFactory create(Provider<HttpUrl> urlProvider,
    Provider<OkHttpClient> clientProvider, Provider<Moshi> jsonProvider) {
    return new SearchServiceFactory(urlProvider, clientProvider, jsonProvider);
  }

  public static LocationSearchApi provideSearchService(HttpUrl url,
    Provider<OkHttpClient> client, Moshi json) {
    return Preconditions.checkNotNullFromProvides(SearchModule.INSTANCE.provideLocationSearchApi(url, client, json));
  }

  @Override
  public LocationSearchApi get() {
    // The client provider is passed unresolved, so the module decides whether and when an
    // OkHttpClient is obtained.
    return provideSearchService(urlProvider.get(), clientProvider, jsonProvider.get());
  }
}
