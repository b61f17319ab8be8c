/*
 * Sets a ChangePasswordActivity's dependencies: injectTokenStorage stores the given AuthSession in
 * the activity's navigator field, and injectAuthentication stores the BeamAuthentication.
 */
package app.login;

import at.upstream.auth.beam.BeamAuthentication;
import at.upstream.auth.beam.ui.login.ChangePasswordActivity;

import app.auth.AuthSession;

public final class ChangePasswordActivityInjector {
  public static void injectTokenStorage(ChangePasswordActivity instance, AuthSession tokenStorage) {
    instance.navigator = tokenStorage;
  }

  public static void injectAuthentication(ChangePasswordActivity instance,
      BeamAuthentication beamAuthentication) {
    instance.beamAuthentication = beamAuthentication;
  }
}
