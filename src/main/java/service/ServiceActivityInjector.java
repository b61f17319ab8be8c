package service;

import app.auth.AuthSession;
import at.upstream.citymobil.feature.service.ServiceActivity;

/**
 * Each method assigns a field on the ServiceActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class ServiceActivityInjector {
  public static void injectAuthSession(ServiceActivity serviceActivity, AuthSession authManager) {
    serviceActivity.authManager = authManager;
  }
}
