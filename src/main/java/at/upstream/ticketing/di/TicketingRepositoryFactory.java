package at.upstream.ticketing.di;

import app.ticketing2.EducationApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import ka.a_2;

import l9.d_2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Supplies the EducationApi produced by TicketingImplModule.provideValidityApi. This class, its
 * method and the module method carry different names for the same chain.
 */
public final class TicketingRepositoryFactory implements d_2<EducationApi> {
  public final a_2<HttpUrl> urlProvider;

  public final a_2<OkHttpClient> clientProvider;

  public final a_2<Moshi> moshiProvider;

  public TicketingRepositoryFactory(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  public static TicketingRepositoryFactory create(a_2<HttpUrl> urlProvider,
      a_2<OkHttpClient> clientProvider, a_2<Moshi> moshiProvider) {
    return new TicketingRepositoryFactory(urlProvider, clientProvider, moshiProvider);
  }

  /**
   * The client is handed over as a provider, not an instance, so fetching it is deferred to
   * TicketingImplModule.
   */
  public static EducationApi provideRepository(HttpUrl baseUrl, a_2<OkHttpClient> client,
      Moshi moshi) {
    return Preconditions.e(TicketingImplModule.instance.provideValidityApi(baseUrl, client, moshi));
  }

  @Override
  public EducationApi get() {
    // The URL and Moshi are resolved here on every call, and the module is asked again each time.
    return provideRepository(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
