/*
 * Supplies the OfferLocationApi for the ticketing graph by calling
 * TicketingImplModule.provideConfigApi. On every get() the base URL and Moshi are resolved first.
 * The OkHttpClient provider is passed along unresolved, so the client is only taken when the
 * module asks for it.
 */
package at.upstream.ticketing.di;

import app.ticketing2.OfferLocationApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class TicketingSearchFactory implements Factory<OfferLocationApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public TicketingSearchFactory(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  public static TicketingSearchFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new TicketingSearchFactory(urlProvider, clientProvider, moshiProvider);
  }

  public static OfferLocationApi provideSearchService(HttpUrl baseUrl,
      Provider<OkHttpClient> client, Moshi moshi) {
    // checkNotNullFromProvides turns a null from provideConfigApi into a NullPointerException
    // instead of a null service.
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.provideConfigApi(baseUrl, client, moshi));
  }

  @Override
  public OfferLocationApi get() {
    // Each call asks the module for a new OfferLocationApi. Any sharing of one instance must come
    // from the surrounding graph.
    return provideSearchService(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
