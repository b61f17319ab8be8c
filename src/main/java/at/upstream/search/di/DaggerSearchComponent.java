/*
 * Builds the search feature's dependency graph from an application, a LocationSearchApi and an
 * Analytics instance, and injects these into a SearchAddressActivity. Instances come from
 * builder().create, which rejects null arguments. The constructor stores the API and analytics,
 * then builds the view-model factory provider that every later inject call reads.
 */
package at.upstream.search.di;

import android.app.Application;

import at.upstream.common.Analytics;
import at.upstream.search.SearchAddressActivity;

import base.BaseActivityInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapFactory;

import app.search2.LocationSearchApi;
import app.search2.SearchAddressActivityHelper;

import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;

public final class DaggerSearchComponent implements SearchComponent {
  public Provider<ViewModelFactory> presenterProvider;

  public final LocationSearchApi searchService;

  public final Analytics analytics;

  public DaggerSearchComponent(Application applicationParam, LocationSearchApi searchServiceParam,
    Analytics analyticsParam) {
    this.analytics = analyticsParam;
    this.searchService = searchServiceParam;
    initialize(applicationParam, searchServiceParam, analyticsParam);
  }

  public static SearchComponent.Builder builder() {
    return new Factory();
  }

  @Override
  public void inject(SearchAddressActivity arg0) {
    injectActivity(arg0);
  }

  public final void initialize(final Application applicationParam,
    final LocationSearchApi searchServiceParam, final Analytics analyticsParam) {
    // DoubleCheck keeps the first ViewModelFactory it creates, so each activity injected by this
    // component receives that same instance. The factory is built from an empty provider map.
    this.presenterProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(MapFactory.emptyMapProvider()));
  }

  /**
   * Relies on presenterProvider having been set by initialize, which the constructor always runs
   * before any inject call can reach this method.
   */
  public final SearchAddressActivity injectActivity(SearchAddressActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, presenterProvider.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    SearchAddressActivityHelper.setSearchModel(instance, searchService);
    return instance;
  }

  public static final class Factory implements SearchComponent.Builder {

    private Factory() {}

    @Override
    public SearchComponent create(Application applicationParam,
      LocationSearchApi searchServiceParam, Analytics analyticsParam) {
      // A null argument fails here, before any component is constructed.
      Preconditions.checkNotNull(applicationParam);
      Preconditions.checkNotNull(searchServiceParam);
      Preconditions.checkNotNull(analyticsParam);
      return new DaggerSearchComponent(applicationParam, searchServiceParam, analyticsParam);
    }
  }
}
