/*
 * Supplies AuthPreferences to the dependency graph, building one from the Application that
 * applicationProvider yields.
 */
package beam;

import android.app.Application;

import app.beam.AuthPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of the auth token store (prefs file "beam-auth").
 */
public final class AuthPreferencesFactory implements Factory<AuthPreferences> {
  private final Provider<Application> applicationProvider;

  public AuthPreferencesFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthPreferences get() {
    // Builds a new AuthPreferences on each call, reading the Application from the provider at that
    // moment.
    return new AuthPreferences(applicationProvider.get());
  }

  public static AuthPreferencesFactory create(Provider<Application> applicationProvider) {
    return new AuthPreferencesFactory(applicationProvider);
  }
}
