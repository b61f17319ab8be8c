/*
 * Builds a no-argument Kotlin callback, a Function0 returning Unit, from a MetaTracker source
 * through AppModule.Companion.provideMetaTrackerCallback.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.feature.analytics.MetaTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AppModule_ProvideMetaTrackerCallbackFactory implements Factory<Function0<Unit>> {
  public final Provider<MetaTracker> metaTrackerProvider;

  public AppModule_ProvideMetaTrackerCallbackFactory(Provider<MetaTracker> metaTrackerProvider) {
    this.metaTrackerProvider = metaTrackerProvider;
  }

  @Override
  public Function0<Unit> get() {
    // The Provider itself is handed on rather than resolved, so building the callback here never
    // calls metaTrackerProvider.get(). When a MetaTracker is actually fetched is decided by the
    // module method and by the Function0 it returns.
    return provideMetaTrackerCallback(metaTrackerProvider);
  }

  public static AppModule_ProvideMetaTrackerCallbackFactory create(
      Provider<MetaTracker> metaTrackerProvider) {
    // Each create() makes a new factory around the given provider. Nothing is shared between
    // instances.
    return new AppModule_ProvideMetaTrackerCallbackFactory(metaTrackerProvider);
  }

  public static Function0<Unit> provideMetaTrackerCallback(Provider<MetaTracker> metaTracker) {
    // A null callback from the module causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideMetaTrackerCallback(metaTracker));
  }
}
