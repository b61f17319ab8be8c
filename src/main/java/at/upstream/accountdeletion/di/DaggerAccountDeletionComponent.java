/*
 * Implements the account-deletion injector by wiring a small provider chain once at construction.
 * The supplied API feeds HolderFactory, whose AccountDeletionViewModel provider is registered
 * under its class in a one-entry map. That map backs a single ViewModelFactory. inject hands that
 * factory and the analytics instance to the activity through BaseActivityInjector. The nested
 * Factory rejects null arguments before building the component.
 */
package at.upstream.accountdeletion.di;

import javax.inject.Provider;
import dagger.internal.InstanceFactory;
import dagger.internal.SingleCheck;
import dagger.internal.MapProviderFactory;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import app.accountdeletion.ui.AccountDeletionApi;
import app.accountdeletion.ui.AccountDeletionViewModel;
import app.accountdeletion.ui.HolderFactory;
import base.BaseActivityInjector;
import app.network.HttpClientProvider;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;

import at.upstream.accountdeletion.AccountDeletionActivity;
import at.upstream.common.Analytics;

import dagger.internal.Preconditions;

import java.util.Map;

public final class DaggerAccountDeletionComponent implements AccountDeletionComponent {
  public Provider<AccountDeletionApi> apiProvider;

  public Provider<AccountDeletionViewModel> serviceProvider;

  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

  public Provider<ViewModelFactory> viewModelFactory;

  public final Analytics analytics;

  public DaggerAccountDeletionComponent(HttpClientProvider dependencies,
      Application application, AccountDeletionApi accountDeletionApi, Analytics analytics) {
    this.analytics = analytics;
    initialize(dependencies, application, accountDeletionApi, analytics);
  }

  public static AccountDeletionComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final HttpClientProvider dependencies, final Application application,
      final AccountDeletionApi accountDeletionApi, final Analytics analytics) {
    // InstanceFactory wraps the given API so every later get() returns that same object, and it
    // rejects null.
    this.apiProvider = InstanceFactory.create(accountDeletionApi);
    this.serviceProvider = HolderFactory.create(apiProvider);
    // The raw Provider cast lets the view-model provider sit in a map whose values are typed
    // Provider<ViewModel>. builder(1) sizes the map for this single entry.
    this.viewModelProviders = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(AccountDeletionViewModel.class, (Provider) serviceProvider).build();
    // SingleCheck caches the factory without locking. Concurrent first calls may build more than
    // one, but later get() calls return the cached instance.
    this.viewModelFactory = SingleCheck.provider(ViewModelFactoryProvider.create(viewModelProviders));
  }

  @Override
  public void inject(AccountDeletionActivity activity) {
    injectAccountDeletionActivity(activity);
  }

  public final AccountDeletionActivity injectAccountDeletionActivity(AccountDeletionActivity instance) {
    // The factory is fetched here, so the first injection creates it and later injections reuse
    // it.
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    return instance;
  }

  public static final class Factory implements AccountDeletionComponent.Factory {
    private Factory() {
    }

    @Override
    public AccountDeletionComponent create(Application application,
        HttpClientProvider dependencies, AccountDeletionApi accountDeletionApi,
        Analytics analytics) {
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(accountDeletionApi);
      Preconditions.checkNotNull(analytics);
      // The constructor takes dependencies before application, the reverse of create's parameter
      // order, so the two are swapped when passed on.
      return new DaggerAccountDeletionComponent(dependencies, application, accountDeletionApi, analytics);
    }
  }
}
