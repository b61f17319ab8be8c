/*
 * Wraps a provider of SharedPreferences and turns each value it returns into a new
 * PreferenceStore.
 */
package preferences;

import android.content.SharedPreferences;
import app.prefs.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new PreferenceStore.
 */
public final class PreferenceStore_Factory implements Factory<PreferenceStore> {
  public final Provider<SharedPreferences> preferencesProvider;

  public PreferenceStore_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static PreferenceStore_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new PreferenceStore_Factory(preferencesProvider);
  }

  /**
   * Lets callers build a store from SharedPreferences they already hold, without a provider.
   */
  public static PreferenceStore newInstance(SharedPreferences preferences) {
    return new PreferenceStore(preferences);
  }

  @Override
  public PreferenceStore get() {
    // The preferences are fetched from the provider on every call; whether those calls share one
    // instance depends on that provider.
    return newInstance(preferencesProvider.get());
  }
}
