/*
 * Supplies a SharedPreferences binding by passing the Application to
 * PreferencesModule.INSTANCE.getTutorialsPreferences.
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePrefsFiveFactory implements Factory<SharedPreferences> {
  /**
   * The Application is only read when get() runs, through this provider.
   */
  public final Provider<Application> applicationProvider;

  public PreferencesModule_ProvidePrefsFiveFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Nothing is cached here, so each get() asks the module again. All five preference factories
    // yield SharedPreferences, and only the module method each one calls tells them apart.
    return providePrefsFive(applicationProvider.get());
  }

  public static PreferencesModule_ProvidePrefsFiveFactory create(
      Provider<Application> applicationProvider) {
    return new PreferencesModule_ProvidePrefsFiveFactory(applicationProvider);
  }

  public static SharedPreferences providePrefsFive(Application application) {
    // A null result raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.getTutorialsPreferences(application));
  }
}
