/*
 * Writes injected dependencies straight into the fields of an App instance, one static setter per
 * field. Each setter overwrites its own field only, so they can run in any order, but App's
 * analytics, initialization, lifecycleLogger and termsPreferences stay unset until the matching
 * setter runs.
 */
package at.upstream.citymobil;

import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.citymobil.common.ActivityLogCallbacks;
import at.upstream.common.Analytics;

import app.startup.AppStartupInitialization;

public final class OutputSink {
  public static void injectAnalytics(App instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectCoreComponent(App instance, AppStartupInitialization coreComponent) {
    instance.initialization = coreComponent;
  }

  public static void injectLifecycleLogger(App instance, ActivityLogCallbacks lifecycleLogger) {
    instance.lifecycleLogger = lifecycleLogger;
  }

  public static void injectTermsPreferences(App instance, TermsPreferences termsPreferences) {
    instance.termsPreferences = termsPreferences;
  }
}
