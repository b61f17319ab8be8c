/*
 * Builds the PaymentApi for the ticketing graph by calling
 * TicketingImplModule.provideEnrollmentApi with the base URL, an OkHttpClient provider and Moshi.
 * The URL and Moshi are resolved on every get(). The client provider is passed through unresolved,
 * so when a client is actually obtained depends on the module.
 */
package at.upstream.ticketing.di;

import payment.PaymentApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class TicketingFactoryProvider implements Factory<PaymentApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public TicketingFactoryProvider(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  public static TicketingFactoryProvider create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new TicketingFactoryProvider(urlProvider, clientProvider, moshiProvider);
  }

  /**
   * A null result from provideEnrollmentApi raises NullPointerException instead of reaching the
   * caller.
   */
  public static PaymentApi provideConfig(HttpUrl baseUrl, Provider<OkHttpClient> client,
      Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.provideEnrollmentApi(baseUrl, client, moshi));
  }

  @Override
  public PaymentApi get() {
    // Only the URL and Moshi providers are resolved here; clientProvider is given to the module as
    // it is.
    return provideConfig(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
