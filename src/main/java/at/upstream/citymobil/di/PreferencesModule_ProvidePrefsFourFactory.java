/*
 * Supplies a SharedPreferences binding by passing the Application to
 * PreferencesModule.INSTANCE.getMdlPreferences.
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePrefsFourFactory implements Factory<SharedPreferences> {
  /**
   * The provider is consulted on each get(), not when the factory is constructed.
   */
  public final Provider<Application> applicationProvider;

  public PreferencesModule_ProvidePrefsFourFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // No instance is kept here. Which preferences file is used depends only on the module method
    // called below, since the type is the same as the other preference factories.
    return providePrefsFour(applicationProvider.get());
  }

  public static PreferencesModule_ProvidePrefsFourFactory create(
      Provider<Application> applicationProvider) {
    return new PreferencesModule_ProvidePrefsFourFactory(applicationProvider);
  }

  public static SharedPreferences providePrefsFour(Application application) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.getMdlPreferences(application));
  }
}
