package at.upstream.auth.di;

import app.beam.BeamApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Produces the BeamApi through AuthImplModule.createAuthService on every get(). In
 * DaggerBeamAuthComponent, the client handed in already carries the module's network interceptor.
 */
public final class AuthImplApiFactory implements l9.d_2<BeamApi> {
  public final ka.a_2<HttpUrl> urlProvider;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<Moshi> moshiProvider;

  public AuthImplApiFactory(ka.a_2<HttpUrl> urlProvider, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public BeamApi get() {
    // The client is passed as a provider and not resolved here, unlike the URL and Moshi.
    return provideAuthApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static BeamApi provideAuthApi(HttpUrl url, ka.a_2<OkHttpClient> client, Moshi moshi) {
    return Preconditions.e(AuthImplModule.instance.createAuthService(url, client, moshi));
  }

  public static AuthImplApiFactory create(ka.a_2<HttpUrl> urlProvider,
      ka.a_2<OkHttpClient> clientProvider, ka.a_2<Moshi> moshiProvider) {
    return new AuthImplApiFactory(urlProvider, clientProvider, moshiProvider);
  }
}
