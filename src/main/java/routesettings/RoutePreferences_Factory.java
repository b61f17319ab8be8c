/*
 * Supplies the RoutePreferences interface by building a RoutePreferencesImpl from an Application
 * and a RoutingConfig. On each call, get asks both providers for a value and passes them to
 * newInstance. Callers that already hold both values can call newInstance directly.
 */
package routesettings;

import android.app.Application;

import app.route3.RoutePreferences;
import app.route3.RoutePreferencesImpl;
import app.routing.RoutingConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new
 * RoutePreferencesImpl.
 */
public final class RoutePreferences_Factory implements Factory<RoutePreferences> {
  public final Provider<Application> applicationProvider;
  public final Provider<RoutingConfig> routingConfigProvider;

  public RoutePreferences_Factory(Provider<Application> applicationProvider,
      Provider<RoutingConfig> routingConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.routingConfigProvider = routingConfigProvider;
  }

  public static RoutePreferences_Factory create(Provider<Application> applicationProvider,
      Provider<RoutingConfig> routingConfigProvider) {
    return new RoutePreferences_Factory(applicationProvider, routingConfigProvider);
  }

  public static RoutePreferences newInstance(Application application, RoutingConfig routingConfig) {
    // The return type is the interface, so callers of this method work only with RoutePreferences.
    return new RoutePreferencesImpl(application, routingConfig);
  }

  @Override
  public RoutePreferences get() {
    // The Application provider is asked first and the RoutingConfig provider second, on every get.
    return newInstance(applicationProvider.get(), routingConfigProvider.get());
  }
}
