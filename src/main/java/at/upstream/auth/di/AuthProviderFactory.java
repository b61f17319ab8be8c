/*
 * Supplies the CustomerApi for the auth graph by passing the resolved base URL and Moshi, plus the
 * unresolved OkHttp client Provider, to AuthImplModule.INSTANCE.createLegacyAuthApi. In
 * DaggerBeamAuthComponent the client provider given here is ApiClientProvider, which reads
 * getImageClient() from HttpClientProvider. No caching happens here, because the component wraps
 * this factory in DoubleCheck.
 */
package at.upstream.auth.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.beam.CustomerApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class AuthProviderFactory implements Factory<CustomerApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public AuthProviderFactory(Provider<HttpUrl> urlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CustomerApi get() {
    return provideAuth(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static CustomerApi provideAuth(HttpUrl url, Provider<OkHttpClient> client, Moshi moshi) {
    // A null from createLegacyAuthApi becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthImplModule.INSTANCE.createLegacyAuthApi(url, client, moshi));
  }

  public static AuthProviderFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new AuthProviderFactory(urlProvider, clientProvider, moshiProvider);
  }
}
