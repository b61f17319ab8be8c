/*
 * Supplies the RoutingConfig binding from FlavorModule.INSTANCE.provideTransportModes() through
 * one shared, stateless factory object.
 */
package at.upstream.citymobil.di;

import app.routing.RoutingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorModule_RoutingConfigFactory implements Factory<RoutingConfig> {
  @Override
  public RoutingConfig get() {
    return provideRoutingConfig();
  }

  public static FlavorModule_RoutingConfigFactory create() {
    // Every call returns the same InstanceHolder.INSTANCE, which is safe because the factory has
    // no fields.
    return InstanceHolder.INSTANCE;
  }

  public static RoutingConfig provideRoutingConfig() {
    // A null config from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(FlavorModule.INSTANCE.provideTransportModes());
  }

  public static final class InstanceHolder {
    public static final FlavorModule_RoutingConfigFactory INSTANCE = new FlavorModule_RoutingConfigFactory();

    private InstanceHolder() {}
  }
}
