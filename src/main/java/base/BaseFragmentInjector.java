package base;

import app.viewmodel.ViewModelFactory;
import at.upstream.common.Analytics;
import at.upstream.common.base.BaseFragment;

/**
 * Each method assigns a field on the BaseFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class BaseFragmentInjector {
  public static void injectViewModelFactory(BaseFragment baseFragment, ViewModelFactory viewModelFactory) {
    baseFragment.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(BaseFragment baseFragment, Analytics analytics) {
    baseFragment.analytics = analytics;
  }
}
