package at.upstream.auth.di;

import app.beam.CustomerApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Produces CustomerApi through AuthImplModule.createLegacyAuthApi on each get().
 * DaggerBeamAuthComponent feeds it the client from getImageClient.
 */
public final class AuthProviderFactory implements l9.d_2<CustomerApi> {
  public final ka.a_2<HttpUrl> urlProvider;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<Moshi> moshiProvider;

  public AuthProviderFactory(ka.a_2<HttpUrl> urlProvider, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CustomerApi get() {
    // As in the sibling factories, only the URL and Moshi are resolved here; the client goes over
    // as a provider.
    return provideAuth(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static CustomerApi provideAuth(HttpUrl url, ka.a_2<OkHttpClient> client, Moshi moshi) {
    return Preconditions.e(AuthImplModule.instance.createLegacyAuthApi(url, client, moshi));
  }

  public static AuthProviderFactory create(ka.a_2<HttpUrl> urlProvider,
      ka.a_2<OkHttpClient> clientProvider, ka.a_2<Moshi> moshiProvider) {
    return new AuthProviderFactory(urlProvider, clientProvider, moshiProvider);
  }
}
