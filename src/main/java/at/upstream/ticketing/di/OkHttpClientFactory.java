package at.upstream.ticketing.di;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient that TicketingImplModule.withNetworkInterceptor returns for the client
 * taken from clientProvider.
 */
public final class OkHttpClientFactory implements d_2<OkHttpClient> {
  public final a_2<OkHttpClient> clientProvider;

  public OkHttpClientFactory(a_2<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static OkHttpClientFactory create(a_2<OkHttpClient> clientProvider) {
    return new OkHttpClientFactory(clientProvider);
  }

  public static OkHttpClient provideClient(OkHttpClient client) {
    return Preconditions.e(TicketingImplModule.instance.withNetworkInterceptor(client));
  }

  @Override
  public OkHttpClient get() {
    // Resolves the source client on every call, and the module is asked again each time.
    return provideClient(clientProvider.get());
  }
}
