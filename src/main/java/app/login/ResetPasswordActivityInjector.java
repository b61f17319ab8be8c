/*
 * Stores the given BeamApi in a ResetPasswordActivity's beamApi field.
 */
package app.login;

import at.upstream.auth.beam.ui.login.ResetPasswordActivity;

import app.beam.BeamApi;

public final class ResetPasswordActivityInjector {
  public static void injectRequestHandler(ResetPasswordActivity instance, BeamApi beamApi) {
    instance.beamApi = beamApi;
  }
}
