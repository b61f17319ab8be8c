/*
 * Supplies the BeamApi for the auth graph. get() resolves the base URL and Moshi and passes them,
 * along with the OkHttp client Provider itself, to AuthImplModule.INSTANCE.createAuthService. The
 * client is not resolved here, which leaves the module to fetch it. Nothing is cached in this
 * class. DaggerBeamAuthComponent wraps it in DoubleCheck, and a null return throws from
 * checkNotNullFromProvides.
 */
package at.upstream.auth.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.beam.BeamApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class AuthImplApiFactory implements Factory<BeamApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public AuthImplApiFactory(Provider<HttpUrl> urlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public BeamApi get() {
    return provideAuthApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static BeamApi provideAuthApi(HttpUrl url, Provider<OkHttpClient> client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AuthImplModule.INSTANCE.createAuthService(url, client, moshi));
  }

  public static AuthImplApiFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new AuthImplApiFactory(urlProvider, clientProvider, moshiProvider);
  }
}
