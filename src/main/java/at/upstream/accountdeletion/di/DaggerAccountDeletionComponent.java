package at.upstream.accountdeletion.di;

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

/**
 * Wires the account deletion screen. initialize builds the API, the view model and the view model
 * factory; inject then fills the activity's fields.
 */
public final class DaggerAccountDeletionComponent implements AccountDeletionComponent {
  public ka.a_2<AccountDeletionApi> apiProvider;

  public ka.a_2<AccountDeletionViewModel> serviceProvider;

  public ka.a_2<Map<Class<? extends ViewModel>, ka.a_2<ViewModel>>> viewModelProviders;

  public ka.a_2<ViewModelFactory> viewModelFactory;

  public final Analytics analytics;

  /**
   * Parameter order differs from Factory.create, which takes the application first. All four types
   * are distinct, so a swap does not compile.
   */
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
    // Order matters: each provider below is built from a field set on an earlier line, and a field
    // read before it is assigned is still null.
    this.apiProvider = l9.e_2.a(accountDeletionApi);
    this.serviceProvider = HolderFactory.create(apiProvider);
    // The raw cast is needed because a provider of AccountDeletionViewModel is not a provider of
    // ViewModel under Java generics; this is what the unchecked suppression covers.
    this.viewModelProviders = l9.h.<Class<? extends ViewModel>, ViewModel>b(1).c(AccountDeletionViewModel.class, (ka.a_2) serviceProvider).b();
    this.viewModelFactory = l9.j_2.a(ViewModelFactoryProvider.create(viewModelProviders));
  }

  @Override
  public void inject(AccountDeletionActivity activity) {
    injectAccountDeletionActivity(activity);
  }

  /**
   * The view model factory is fetched through get() on every injection. Analytics is the instance
   * that was given to the factory.
   */
  public final AccountDeletionActivity injectAccountDeletionActivity(AccountDeletionActivity instance) {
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
      Preconditions.b(application);
      Preconditions.b(dependencies);
      Preconditions.b(accountDeletionApi);
      Preconditions.b(analytics);
      return new DaggerAccountDeletionComponent(dependencies, application, accountDeletionApi, analytics);
    }
  }
}
