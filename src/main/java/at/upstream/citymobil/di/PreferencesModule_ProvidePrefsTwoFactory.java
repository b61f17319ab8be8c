/*
 * Supplies a SharedPreferences binding by passing the Application to
 * PreferencesModule.INSTANCE.getDebugPreferences.
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePrefsTwoFactory implements Factory<SharedPreferences> {
  /**
   * The Application is fetched from this provider on every get().
   */
  public final Provider<Application> applicationProvider;

  public PreferencesModule_ProvidePrefsTwoFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // No preferences object is stored in the factory. The module method it calls is the only thing
    // that separates it from the other preference factories of the same type.
    return providePrefsTwo(applicationProvider.get());
  }

  public static PreferencesModule_ProvidePrefsTwoFactory create(
      Provider<Application> applicationProvider) {
    return new PreferencesModule_ProvidePrefsTwoFactory(applicationProvider);
  }

  public static SharedPreferences providePrefsTwo(Application application) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.getDebugPreferences(application));
  }
}
