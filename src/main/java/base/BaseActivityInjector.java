package base;

import app.viewmodel.ViewModelFactory;
import at.upstream.common.Analytics;
import at.upstream.common.base.BaseActivity;

/**
 * Each method assigns a field on the BaseActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class BaseActivityInjector {
  public static void injectViewModelFactory(BaseActivity baseActivity, ViewModelFactory viewModelFactory) {
    baseActivity.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(BaseActivity baseActivity, Analytics analytics) {
    baseActivity.analytics = analytics;
  }
}
