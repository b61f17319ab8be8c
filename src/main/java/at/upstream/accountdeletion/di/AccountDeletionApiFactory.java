package at.upstream.accountdeletion.di;

import app.accountdeletion.ui.AccountDeletionApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds an AccountDeletionApi through AccountDeletionModule on every get(); nothing is cached in
 * this class.
 */
public final class AccountDeletionApiFactory implements l9.d_2<AccountDeletionApi> {
  public final ka.a_2<HttpUrl> urlProvider;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<Moshi> moshiProvider;

  public AccountDeletionApiFactory(ka.a_2<HttpUrl> urlProvider,
      ka.a_2<OkHttpClient> clientProvider, ka.a_2<Moshi> moshiProvider) {
    this.urlProvider = urlProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public AccountDeletionApi get() {
    // URL and Moshi are resolved here. The client goes over as a provider, so when it is obtained
    // is up to the module.
    return provideApi(urlProvider.get(), clientProvider, moshiProvider.get());
  }

  public static AccountDeletionApi provideApi(HttpUrl url, ka.a_2<OkHttpClient> client,
      Moshi moshi) {
    return Preconditions.e(AccountDeletionModule.INSTANCE.provideAccountDeletionApi(url, client, moshi));
  }

  public static AccountDeletionApiFactory create(ka.a_2<HttpUrl> urlProvider,
      ka.a_2<OkHttpClient> clientProvider, ka.a_2<Moshi> moshiProvider) {
    return new AccountDeletionApiFactory(urlProvider, clientProvider, moshiProvider);
  }
}
