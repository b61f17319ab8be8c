/*
 * Supplies the BeamUserApi for the ticketing graph. It resolves the base URL and Moshi on every
 * get() and passes them, together with the still-unresolved OkHttpClient provider, to
 * TicketingImplModule.provideBookingApi. The module therefore controls when a client is fetched.
 */
package at.upstream.ticketing.di;

import app.ticketing2.BeamUserApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class TicketingServiceFactory implements Factory<BeamUserApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public TicketingServiceFactory(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  public static BeamUserApi provideService(HttpUrl baseUrl, Provider<OkHttpClient> client,
      Moshi moshi) {
    // A null from provideBookingApi makes checkNotNullFromProvides throw NullPointerException, so
    // callers always get a non-null BeamUserApi.
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.provideBookingApi(baseUrl, client, moshi));
  }

  public static TicketingServiceFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new TicketingServiceFactory(urlProvider, clientProvider, moshiProvider);
  }

  @Override
  public BeamUserApi get() {
    // clientProvider is passed as a provider rather than as a client; only the URL and Moshi are
    // resolved here.
    return provideService(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
