package at.upstream.ticketing.di;

import app.ticketing2.OfferLocationApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Supplies the OfferLocationApi produced by TicketingImplModule.provideConfigApi from the base
 * URL, the client provider and Moshi.
 */
public final class TicketingSearchFactory implements d_2<OfferLocationApi> {
  public final a_2<HttpUrl> urlProvider;

  public final a_2<OkHttpClient> clientProvider;

  public final a_2<Moshi> moshiProvider;

  public TicketingSearchFactory(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  public static TicketingSearchFactory create(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    return new TicketingSearchFactory(urlProvider, clientProvider, moshiProvider);
  }

  /**
   * The client arrives as its provider, unresolved. When the OkHttpClient is obtained is up to
   * TicketingImplModule.
   */
  public static OfferLocationApi provideSearchService(HttpUrl baseUrl,
      a_2<OkHttpClient> client, Moshi moshi) {
    return Preconditions.e(TicketingImplModule.instance.provideConfigApi(baseUrl, client, moshi));
  }

  @Override
  public OfferLocationApi get() {
    // Each call resolves the URL and Moshi anew and asks the module for another OfferLocationApi.
    return provideSearchService(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
