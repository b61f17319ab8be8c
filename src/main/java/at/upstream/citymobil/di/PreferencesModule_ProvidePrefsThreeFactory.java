/*
 * Supplies a SharedPreferences binding by passing the Application to
 * PreferencesModule.INSTANCE.getDefaultPreferences.
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePrefsThreeFactory implements Factory<SharedPreferences> {
  /**
   * This provider is read each time get() runs, so building the factory does not touch the
   * Application.
   */
  public final Provider<Application> applicationProvider;

  public PreferencesModule_ProvidePrefsThreeFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call goes back to the module and nothing is cached. Only the module method called below
    // distinguishes this factory from the other SharedPreferences factories.
    return providePrefsThree(applicationProvider.get());
  }

  public static PreferencesModule_ProvidePrefsThreeFactory create(
      Provider<Application> applicationProvider) {
    return new PreferencesModule_ProvidePrefsThreeFactory(applicationProvider);
  }

  public static SharedPreferences providePrefsThree(Application application) {
    // A null SharedPreferences causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.getDefaultPreferences(application));
  }
}
