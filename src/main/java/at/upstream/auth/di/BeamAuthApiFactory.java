package at.upstream.auth.di;

import at.upstream.auth.beam.BeamAuthApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Produces BeamAuthApi through AuthImplModule.createBeamAuthApi on each get().
 * DaggerBeamAuthComponent feeds it the client from getDownloadClient.
 */
public final class BeamAuthApiFactory implements l9.d_2<BeamAuthApi> {
  public final ka.a_2<HttpUrl> urlProvider;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<Moshi> moshiProvider;

  public BeamAuthApiFactory(ka.a_2<HttpUrl> urlProvider, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public BeamAuthApi get() {
    // URL and Moshi are resolved per call. The client stays a provider, which leaves when it is
    // obtained to the module.
    return provideBeamAuthApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static BeamAuthApi provideBeamAuthApi(HttpUrl url, ka.a_2<OkHttpClient> client,
      Moshi moshi) {
    return Preconditions.e(AuthImplModule.instance.createBeamAuthApi(url, client, moshi));
  }

  public static BeamAuthApiFactory create(ka.a_2<HttpUrl> urlProvider,
      ka.a_2<OkHttpClient> clientProvider, ka.a_2<Moshi> moshiProvider) {
    return new BeamAuthApiFactory(urlProvider, clientProvider, moshiProvider);
  }
}
