package at.upstream.ticketing.di;

import payment.PaymentApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Supplies the PaymentApi that TicketingImplModule.provideEnrollmentApi builds from the base URL,
 * the client provider and Moshi.
 */
public final class TicketingFactoryProvider implements d_2<PaymentApi> {
  public final a_2<HttpUrl> urlProvider;

  public final a_2<OkHttpClient> clientProvider;

  public final a_2<Moshi> moshiProvider;

  public TicketingFactoryProvider(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  public static TicketingFactoryProvider create(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    return new TicketingFactoryProvider(urlProvider, clientProvider, moshiProvider);
  }

  /**
   * The client stays a provider here, so fetching the OkHttpClient is left to TicketingImplModule.
   */
  public static PaymentApi provideConfig(HttpUrl baseUrl, a_2<OkHttpClient> client,
      Moshi moshi) {
    return Preconditions.e(TicketingImplModule.instance.provideEnrollmentApi(baseUrl, client, moshi));
  }

  @Override
  public PaymentApi get() {
    // The URL and Moshi are resolved on every call. clientProvider is passed through untouched.
    return provideConfig(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
