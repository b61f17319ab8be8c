/*
 * Supplies a SharedPreferences binding by passing the Application to
 * PreferencesModule.INSTANCE.getCampaignPreferences.
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePrefsOneFactory implements Factory<SharedPreferences> {
  /**
   * The Application is resolved lazily on every get() through this provider.
   */
  public final Provider<Application> applicationProvider;

  public PreferencesModule_ProvidePrefsOneFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The factory keeps no result between calls. It shares its output type with the other
    // preference factories and differs from them only in the module method it calls.
    return providePrefsOne(applicationProvider.get());
  }

  public static PreferencesModule_ProvidePrefsOneFactory create(
      Provider<Application> applicationProvider) {
    return new PreferencesModule_ProvidePrefsOneFactory(applicationProvider);
  }

  public static SharedPreferences providePrefsOne(Application application) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.getCampaignPreferences(application));
  }
}
