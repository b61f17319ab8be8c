package at.upstream.accountdeletion.di;

import android.app.Application;

import app.accountdeletion.ui.AccountDeletionApi;
import app.network.HttpClientProvider;

import at.upstream.common.Analytics;

import dagger.internal.Preconditions;

/**
 * Produces the account deletion component through AccountDeletionModule. Every get() resolves all
 * four providers and asks the module again; nothing is cached here.
 */
public final class AccountDeletionComponentFactory implements l9.d_2<AccountDeletionComponent> {
  public final ka.a_2<Application> applicationProvider;

  public final ka.a_2<HttpClientProvider> dependenciesProvider;

  public final ka.a_2<AccountDeletionApi> apiProvider;

  public final ka.a_2<Analytics> analyticsProvider;

  public AccountDeletionComponentFactory(ka.a_2<Application> applicationProvider,
      ka.a_2<HttpClientProvider> dependenciesProvider, ka.a_2<AccountDeletionApi> apiProvider,
      ka.a_2<Analytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.dependenciesProvider = dependenciesProvider;
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AccountDeletionComponent get() {
    // Argument order must match provideComponent: application, client provider, API, analytics.
    // The types are distinct, so a mix-up fails to compile.
    return provideComponent(applicationProvider.get(), dependenciesProvider.get(), apiProvider.get(), analyticsProvider.get());
  }

  public static AccountDeletionComponentFactory create(
      ka.a_2<Application> applicationProvider,
      ka.a_2<HttpClientProvider> dependenciesProvider, ka.a_2<AccountDeletionApi> apiProvider,
      ka.a_2<Analytics> analyticsProvider) {
    return new AccountDeletionComponentFactory(applicationProvider, dependenciesProvider, apiProvider, analyticsProvider);
  }

  public static AccountDeletionComponent provideComponent(Application application,
      HttpClientProvider dependencies, AccountDeletionApi accountDeletionApi,
      Analytics analytics) {
    // Same argument order as AccountDeletionComponent.Factory.create.
    return Preconditions.e(AccountDeletionModule.INSTANCE.provideAccountDeletionComponent(application, dependencies, accountDeletionApi, analytics));
  }
}
