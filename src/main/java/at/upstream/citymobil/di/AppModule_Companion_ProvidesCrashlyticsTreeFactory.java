/*
 * Supplies a Timber.Tree from AppModule.Companion.provideCrashlyticsTree(). Callers reach it
 * through the static method, or through get() on an instance made with the implicit public
 * constructor.
 */
package at.upstream.citymobil.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import timber.log.Timber;

public final class AppModule_Companion_ProvidesCrashlyticsTreeFactory implements Factory<Timber.Tree> {
  @Override
  public Timber.Tree get() {
    return provideCrashlyticsTree();
  }

  public static Timber.Tree provideCrashlyticsTree() {
    // A null tree from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCrashlyticsTree());
  }

  public static final class InstanceHolder {
    // The instance is created on class initialization but never kept.
    static {
      new AppModule_Companion_ProvidesCrashlyticsTreeFactory();
    }

    private InstanceHolder() {}
  }
}
