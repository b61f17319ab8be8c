package at.upstream.ticketing.di;

import app.ticketing2.BeamUserApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Supplies the BeamUserApi that TicketingImplModule.provideBookingApi builds from the base URL,
 * the client provider and Moshi.
 */
public final class TicketingServiceFactory implements d_2<BeamUserApi> {
  public final a_2<HttpUrl> urlProvider;

  public final a_2<OkHttpClient> clientProvider;

  public final a_2<Moshi> moshiProvider;

  public TicketingServiceFactory(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  /**
   * The client stays an unresolved provider. TicketingImplModule alone decides when the
   * OkHttpClient is actually fetched.
   */
  public static BeamUserApi provideService(HttpUrl baseUrl, a_2<OkHttpClient> client,
      Moshi moshi) {
    return Preconditions.e(TicketingImplModule.instance.provideBookingApi(baseUrl, client, moshi));
  }

  public static TicketingServiceFactory create(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    return new TicketingServiceFactory(urlProvider, clientProvider, moshiProvider);
  }

  @Override
  public BeamUserApi get() {
    // Each call resolves the URL and Moshi afresh and builds a new BeamUserApi through the module.
    return provideService(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
