package app.accountdeletion.ui;

import ka.a_2;

import l9.d_2;

/**
 * Each get() call builds a new AccountDeletionViewModel, so nothing is cached here.
 */
public final class HolderFactory implements d_2<AccountDeletionViewModel> {
  public final a_2<AccountDeletionApi> accountDeletionApiProvider;

  public HolderFactory(a_2<AccountDeletionApi> accountDeletionApiProvider) {
    this.accountDeletionApiProvider = accountDeletionApiProvider;
  }

  @Override
  public AccountDeletionViewModel get() {
    // The API is read from the provider on every call, not once at construction.
    return newInstance(accountDeletionApiProvider.get());
  }

  public static HolderFactory create(a_2<AccountDeletionApi> accountDeletionApiProvider) {
    return new HolderFactory(accountDeletionApiProvider);
  }

  /**
   * Static, so the ViewModel can be built without a factory instance.
   */
  public static AccountDeletionViewModel newInstance(AccountDeletionApi accountDeletionApi) {
    return new AccountDeletionViewModel(accountDeletionApi);
  }
}
