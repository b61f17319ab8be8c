package settings;

import app.route3.RoutePreferences;
import app.routing.RoutingConfig;
import at.upstream.citymobil.feature.settings.SettingsFragment;
import at.upstream.citymobil.repository.TermsRepository;
import at.upstream.citymobil.tooltip.TooltipManager;

/**
 * Each method assigns a field on the SettingsFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class SettingsFragmentInjector {
  public static void injectTooltipManager(SettingsFragment settingsFragment, TooltipManager tooltipHandler) {
    settingsFragment.tooltipHandler = tooltipHandler;
  }

  public static void injectTermsRepository(SettingsFragment settingsFragment, TermsRepository termsRepository) {
    settingsFragment.termsRepository = termsRepository;
  }

  public static void injectRoutePreferences(SettingsFragment settingsFragment, RoutePreferences routePreferences) {
    settingsFragment.routePreferences = routePreferences;
  }

  public static void injectRoutingConfig(SettingsFragment settingsFragment, RoutingConfig routingConfig) {
    settingsFragment.routingConfig = routingConfig;
  }
}
