/*
 * Static helper that sets the googleApi field of the given TutorialVideoActivity to the supplied
 * GoogleApi adapter.
 */
package app.tutorial;

import at.upstream.citymobil.feature.service.sub.tutorial.TutorialVideoActivity;

import api.GoogleApi;

public final class TutorialActivityInjector {
  public static void injectAdapter(TutorialVideoActivity instance, GoogleApi adapter) {
    instance.googleApi = adapter;
  }
}
