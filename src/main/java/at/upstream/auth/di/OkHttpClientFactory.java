package at.upstream.auth.di;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Wraps a client with AuthImplModule.withNetworkInterceptor. Unlike the API factories, this one
 * resolves the client before handing it to the module.
 */
public final class OkHttpClientFactory implements l9.d_2<OkHttpClient> {
  public final ka.a_2<OkHttpClient> clientProvider;

  public OkHttpClientFactory(ka.a_2<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideClient(clientProvider.get());
  }

  public static OkHttpClientFactory create(ka.a_2<OkHttpClient> clientProvider) {
    return new OkHttpClientFactory(clientProvider);
  }

  public static OkHttpClient provideClient(OkHttpClient client) {
    return Preconditions.e(AuthImplModule.instance.withNetworkInterceptor(client));
  }
}
