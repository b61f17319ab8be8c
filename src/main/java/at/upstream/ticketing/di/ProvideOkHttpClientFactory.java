/*
 * Dagger factory that, on each get(), takes a client from the given provider and returns what
 * TicketingImplModule.withDefaultInterceptor makes of it.
 */
package at.upstream.ticketing.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  public final Provider<OkHttpClient> client;

  public ProvideOkHttpClientFactory(Provider<OkHttpClient> client) {
    this.client = client;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(client.get());
  }

  public static ProvideOkHttpClientFactory create(Provider<OkHttpClient> client) {
    return new ProvideOkHttpClientFactory(client);
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClient client) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.withDefaultInterceptor(client));
  }
}
