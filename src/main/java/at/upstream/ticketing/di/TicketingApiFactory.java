/*
 * Builds the OfferApi for the ticketing graph by calling TicketingImplModule.provideTicketApi with
 * a base URL, an OkHttpClient source and a Moshi instance. The URL and Moshi are resolved on every
 * get(). The client provider is handed over unresolved, so the module decides when a client is
 * fetched, or whether one is fetched at all.
 */
package at.upstream.ticketing.di;

import app.ticketing2.OfferApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class TicketingApiFactory implements Factory<OfferApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public TicketingApiFactory(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if provideTicketApi returns null, so a
   * caller never gets a null OfferApi.
   */
  public static OfferApi provideApi(HttpUrl baseUrl, Provider<OkHttpClient> client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.provideTicketApi(baseUrl, client, moshi));
  }

  public static TicketingApiFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new TicketingApiFactory(urlProvider, clientProvider, moshiProvider);
  }

  @Override
  public OfferApi get() {
    // clientProvider is passed on as it is, without get(). Resolving it here would fetch a client
    // on every call instead of leaving that choice to the module.
    return provideApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
