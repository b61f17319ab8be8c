/*
 * Supplies the BeamAuthApi that BeamAuthentication receives, passing the resolved base URL and
 * Moshi and the still-unresolved client Provider to AuthImplModule.INSTANCE.createBeamAuthApi.
 * DaggerBeamAuthComponent feeds it RefreshClientProvider, which returns getDownloadClient(), and
 * memoizes the result with DoubleCheck. As a result, get() runs at most once per component.
 */
package at.upstream.auth.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import at.upstream.auth.beam.BeamAuthApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class BeamAuthApiFactory implements Factory<BeamAuthApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public BeamAuthApiFactory(Provider<HttpUrl> urlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public BeamAuthApi get() {
    return provideBeamAuthApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static BeamAuthApi provideBeamAuthApi(HttpUrl url, Provider<OkHttpClient> client,
      Moshi moshi) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AuthImplModule.INSTANCE.createBeamAuthApi(url, client, moshi));
  }

  public static BeamAuthApiFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new BeamAuthApiFactory(urlProvider, clientProvider, moshiProvider);
  }
}
