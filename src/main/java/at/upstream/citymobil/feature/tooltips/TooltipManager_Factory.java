/*
 * Dagger factory for TooltipManager that resolves the application, shared preferences and tooltip
 * flow list from their providers on each get and hands them to
 * TooltipModule.INSTANCE.createTooltipHandler. Nothing is cached here, so every get calls the
 * module again. A null result from the module is turned into an exception by
 * checkNotNullFromProvides and is never injected.
 */
package at.upstream.citymobil.feature.tooltips;

import android.app.Application;
import android.content.SharedPreferences;

import at.upstream.citymobil.tooltip.TooltipFlow;
import at.upstream.citymobil.tooltip.TooltipManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;


public final class TooltipManager_Factory implements Factory<TooltipManager> {
  public final Provider<Application> applicationProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<List<TooltipFlow>> flowsProvider;

  public TooltipManager_Factory(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<List<TooltipFlow>> flowsProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.flowsProvider = flowsProvider;
  }

  @Override
  public TooltipManager get() {
    // Java evaluates arguments left to right, so the providers are asked in the order application,
    // preferences, flows.
    return proxyCreateTooltipManager(applicationProvider.get(), preferencesProvider.get(), flowsProvider.get());
  }

  public static TooltipManager_Factory create(Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<List<TooltipFlow>> flowsProvider) {
    return new TooltipManager_Factory(applicationProvider, preferencesProvider, flowsProvider);
  }

  /**
   * Static entry point that skips the providers and takes ready values; the same null check
   * applies.
   */
  public static TooltipManager proxyCreateTooltipManager(Application application,
      SharedPreferences preferences, List<TooltipFlow> flows) {
    return Preconditions.checkNotNullFromProvides(TooltipModule.INSTANCE.createTooltipHandler(application, preferences, flows));
  }
}
