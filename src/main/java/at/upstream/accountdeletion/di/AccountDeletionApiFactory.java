/*
 * Builds the AccountDeletionApi for the dependency graph. get() resolves the base URL and Moshi,
 * then delegates through provideApi to AccountDeletionModule.INSTANCE.provideAccountDeletionApi.
 * Nothing here caches the result, so scoping is left to whoever wraps this factory.
 */
package at.upstream.accountdeletion.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.accountdeletion.ui.AccountDeletionApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class AccountDeletionApiFactory implements Factory<AccountDeletionApi> {
  public final Provider<HttpUrl> urlProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Moshi> moshiProvider;

  public AccountDeletionApiFactory(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AccountDeletionApi get() {
    // The client goes in as its Provider, not as a resolved OkHttpClient, so the module controls
    // when a client is fetched.
    return provideApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static AccountDeletionApi provideApi(HttpUrl url, Provider<OkHttpClient> client,
      Moshi moshi) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AccountDeletionModule.INSTANCE.provideAccountDeletionApi(url, client, moshi));
  }

  public static AccountDeletionApiFactory create(Provider<HttpUrl> urlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new AccountDeletionApiFactory(urlProvider, clientProvider, moshiProvider);
  }
}
