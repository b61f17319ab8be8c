/*
 * Supplies an OkHttpClient by fetching one from the wrapped provider and passing it through
 * AuthImplModule.INSTANCE.withNetworkInterceptor. Nothing is cached, so every get() fetches and
 * wraps a client again. A null result throws a NullPointerException.
 */
package at.upstream.auth.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  public final Provider<OkHttpClient> clientProvider;

  public OkHttpClientFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideClient(clientProvider.get());
  }

  public static OkHttpClientFactory create(Provider<OkHttpClient> clientProvider) {
    return new OkHttpClientFactory(clientProvider);
  }

  public static OkHttpClient provideClient(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(AuthImplModule.INSTANCE.withNetworkInterceptor(client));
  }
}
