package base;

import app.viewmodel.ViewModelFactory;
import at.upstream.common.Analytics;
import at.upstream.common.base.BaseDialogFragment;

/**
 * Each method assigns a field on the BaseDialogFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class BaseDialogInjector {
  public static void injectViewModelFactory(BaseDialogFragment baseDialogFragment, ViewModelFactory viewModelFactory) {
    baseDialogFragment.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(BaseDialogFragment baseDialogFragment, Analytics analytics) {
    baseDialogFragment.analytics = analytics;
  }
}
