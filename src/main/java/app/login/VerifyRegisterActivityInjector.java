package app.login;

import at.upstream.auth.beam.BeamAuthentication;
import at.upstream.auth.beam.ui.login.VerifyRegisterActivity;

/**
 * Assigns the given BeamAuthentication to a VerifyRegisterActivity's beamAuthentication field,
 * replacing any value already there.
 */
public final class VerifyRegisterActivityInjector {
  public static void injectAuthentication(VerifyRegisterActivity instance,
      BeamAuthentication beamAuthentication) {
    instance.beamAuthentication = beamAuthentication;
  }
}
