/*
 * Supplies a String binding taken from AppModule.Companion.getTrackingId().
 */
package at.upstream.citymobil.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvidesAuthAppKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideAuthAppKey();
  }

  public static AppModule_Companion_ProvidesAuthAppKeyFactory create() {
    // The factory holds no state, so create() always returns the single instance kept in
    // InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static String provideAuthAppKey() {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of passing null on.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.getTrackingId());
  }

  public static final class InstanceHolder {
    public static final AppModule_Companion_ProvidesAuthAppKeyFactory INSTANCE = new AppModule_Companion_ProvidesAuthAppKeyFactory();

    private InstanceHolder() {}
  }
}
