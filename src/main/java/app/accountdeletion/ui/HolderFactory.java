/*
 * Builds an AccountDeletionViewModel from an AccountDeletionApi for Dagger. get() pulls a fresh
 * API from the held provider on each call, and the static newInstance path lets callers pass an
 * API directly.
 */
package app.accountdeletion.ui;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HolderFactory implements Factory<AccountDeletionViewModel> {
  public final Provider<AccountDeletionApi> accountDeletionApiProvider;

  public HolderFactory(Provider<AccountDeletionApi> accountDeletionApiProvider) {
    this.accountDeletionApiProvider = accountDeletionApiProvider;
  }

  @Override
  public AccountDeletionViewModel get() {
    // Each call asks the provider again, so the view model is never cached here.
    return newInstance(accountDeletionApiProvider.get());
  }

  public static HolderFactory create(Provider<AccountDeletionApi> accountDeletionApiProvider) {
    return new HolderFactory(accountDeletionApiProvider);
  }

  public static AccountDeletionViewModel newInstance(AccountDeletionApi accountDeletionApi) {
    return new AccountDeletionViewModel(accountDeletionApi);
  }
}
