/*
 * Assigns a RegisterActivity's beamAuthentication and moshi fields from the given instances, one
 * field per call, storing a null argument as is.
 */
package app.login;

import at.upstream.auth.beam.BeamAuthentication;
import at.upstream.auth.beam.ui.login.RegisterActivity;

import com.squareup.moshi.Moshi;

public final class RegisterActivityInjector {
  public static void injectAuthentication(RegisterActivity instance,
      BeamAuthentication beamAuthentication) {
    instance.beamAuthentication = beamAuthentication;
  }

  public static void injectMoshi(RegisterActivity instance, Moshi moshi) {
    instance.moshi = moshi;
  }
}
