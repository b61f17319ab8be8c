package at.upstream.ticketing.di;

import app.ticketing2.OfferApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Supplies the OfferApi that TicketingImplModule.provideTicketApi builds from the base URL, the
 * client provider and Moshi.
 */
public final class TicketingApiFactory implements d_2<OfferApi> {
  public final a_2<HttpUrl> urlProvider;

  public final a_2<OkHttpClient> clientProvider;

  public final a_2<Moshi> moshiProvider;

  public TicketingApiFactory(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  /**
   * The client comes in as the provider itself, not a resolved OkHttpClient. When and how often
   * the client is fetched is left to TicketingImplModule.
   */
  public static OfferApi provideApi(HttpUrl baseUrl, a_2<OkHttpClient> client, Moshi moshi) {
    return Preconditions.e(TicketingImplModule.instance.provideTicketApi(baseUrl, client, moshi));
  }

  public static TicketingApiFactory create(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    return new TicketingApiFactory(urlProvider, clientProvider, moshiProvider);
  }

  @Override
  public OfferApi get() {
    // The URL and Moshi are resolved on every call. clientProvider is passed on unresolved.
    return provideApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
