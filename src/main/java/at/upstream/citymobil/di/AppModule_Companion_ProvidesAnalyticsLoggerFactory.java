/*
 * Supplies the Analytics binding from AppModule.Companion.provideAnalytics() through Dagger's
 * Factory interface, using one shared factory object.
 */
package at.upstream.citymobil.di;

import at.upstream.common.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvidesAnalyticsLoggerFactory implements Factory<Analytics> {
  @Override
  public Analytics get() {
    return provideAnalyticsLogger();
  }

  public static AppModule_Companion_ProvidesAnalyticsLoggerFactory create() {
    // create() returns the same holder instance on every call. The factory has no fields, so it is
    // safe to share it.
    return InstanceHolder.INSTANCE;
  }

  public static Analytics provideAnalyticsLogger() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAnalytics());
  }

  public static final class InstanceHolder {
    public static final AppModule_Companion_ProvidesAnalyticsLoggerFactory INSTANCE = new AppModule_Companion_ProvidesAnalyticsLoggerFactory();

    private InstanceHolder() {}
  }
}
