/*
 * Sets a LoginActivity's dependencies: injectSessionStore puts the given AuthNavigator into the
 * activity's authentication field, and injectAuthentication sets beamAuthentication.
 */
package app.login;

import at.upstream.auth.beam.BeamAuthentication;
import at.upstream.auth.beam.ui.login.LoginActivity;

import app.auth.AuthNavigator;

public final class LoginActivityInjector {
  public static void injectSessionStore(LoginActivity instance, AuthNavigator sessionStore) {
    instance.authentication = sessionStore;
  }

  public static void injectAuthentication(LoginActivity instance,
      BeamAuthentication beamAuthentication) {
    instance.beamAuthentication = beamAuthentication;
  }
}
