/*
 * Supplies the EducationApi for the ticketing graph. Each get() resolves the base URL and Moshi,
 * then calls TicketingImplModule.provideValidityApi with them and the unresolved OkHttpClient
 * provider. Fetching the client is left to that module method.
 */
package at.upstream.ticketing.di;

import app.ticketing2.EducationApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class TicketingRepositoryFactory implements Factory<EducationApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public TicketingRepositoryFactory(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  public static TicketingRepositoryFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new TicketingRepositoryFactory(urlProvider, clientProvider, moshiProvider);
  }

  /**
   * Throws NullPointerException if provideValidityApi returns null, so the graph never injects a
   * null EducationApi.
   */
  public static EducationApi provideRepository(HttpUrl baseUrl, Provider<OkHttpClient> client,
      Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.provideValidityApi(baseUrl, client, moshi));
  }

  @Override
  public EducationApi get() {
    // clientProvider is not resolved here. Resolving it would build or look up a client on every
    // call, whether or not the module needs one.
    return provideRepository(urlProvider.get(), clientProvider, moshiProvider.get());
  }
}
