/*
 * Supplies the OkHttpClient for the ticketing graph. get() takes a client from the wrapped
 * provider and passes it through TicketingImplModule.withNetworkInterceptor. It throws
 * NullPointerException if that call returns null.
 */
package at.upstream.ticketing.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  public final Provider<OkHttpClient> clientProvider;

  public OkHttpClientFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static OkHttpClientFactory create(Provider<OkHttpClient> clientProvider) {
    return new OkHttpClientFactory(clientProvider);
  }

  public static OkHttpClient provideClient(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.withNetworkInterceptor(client));
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves the provider and calls the module again, because this factory keeps no
    // instance of its own.
    return provideClient(clientProvider.get());
  }
}
