/*
 * Supplies an AccountDeletionComponent to an outer graph by passing the values of four providers
 * to AccountDeletionModule.INSTANCE.provideAccountDeletionComponent. create and the constructor
 * only store the providers, and nothing is resolved until get() runs. The result is not cached
 * here, so each get() call resolves every provider again and asks the module for a component
 * again.
 */
package at.upstream.accountdeletion.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.app.Application;

import app.accountdeletion.ui.AccountDeletionApi;
import app.network.HttpClientProvider;

import at.upstream.common.Analytics;

import dagger.internal.Preconditions;

public final class AccountDeletionComponentFactory implements Factory<AccountDeletionComponent> {
  public final Provider<Application> applicationProvider;

  public final Provider<HttpClientProvider> dependenciesProvider;

  public final Provider<AccountDeletionApi> apiProvider;

  public final Provider<Analytics> analyticsProvider;

  public AccountDeletionComponentFactory(Provider<Application> applicationProvider,
      Provider<HttpClientProvider> dependenciesProvider, Provider<AccountDeletionApi> apiProvider,
      Provider<Analytics> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.dependenciesProvider = dependenciesProvider;
    this.apiProvider = apiProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AccountDeletionComponent get() {
    // All four values are pulled from their providers on this call and none is kept in a field, so
    // a provider that returns new objects yields a component built from new objects.
    return provideComponent(applicationProvider.get(), dependenciesProvider.get(), apiProvider.get(), analyticsProvider.get());
  }

  public static AccountDeletionComponentFactory create(
      Provider<Application> applicationProvider,
      Provider<HttpClientProvider> dependenciesProvider, Provider<AccountDeletionApi> apiProvider,
      Provider<Analytics> analyticsProvider) {
    return new AccountDeletionComponentFactory(applicationProvider, dependenciesProvider, apiProvider, analyticsProvider);
  }

  public static AccountDeletionComponent provideComponent(Application application,
      HttpClientProvider dependencies, AccountDeletionApi accountDeletionApi,
      Analytics analytics) {
    // The argument order (application, dependencies, API, analytics) must match the module
    // method's parameters. A null return becomes a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(AccountDeletionModule.INSTANCE.provideAccountDeletionComponent(application, dependencies, accountDeletionApi, analytics));
  }
}
