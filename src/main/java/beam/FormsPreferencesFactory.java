/*
 * Supplies FormsPreferences to the dependency graph, building one from the Application given by
 * applicationProvider.
 */
package beam;

import android.app.Application;

import app.beam.FormsPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of the stored forms (prefs file "beam-forms").
 */
public final class FormsPreferencesFactory implements Factory<FormsPreferences> {
  private final Provider<Application> applicationProvider;

  public FormsPreferencesFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FormsPreferences get() {
    // A new FormsPreferences is built on each call, with the Application fetched from the provider
    // at that moment.
    return new FormsPreferences(applicationProvider.get());
  }

  public static FormsPreferencesFactory create(Provider<Application> applicationProvider) {
    return new FormsPreferencesFactory(applicationProvider);
  }
}
