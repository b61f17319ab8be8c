/*
 * Supplies the TicketingConfig binding from FlavorModule.INSTANCE.provideCityConfig() through one
 * shared, stateless factory object.
 */
package at.upstream.citymobil.di;

import app.ticketing.TicketingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlavorModule_TicketingConfigFactory implements Factory<TicketingConfig> {
  @Override
  public TicketingConfig get() {
    return provideTicketingConfig();
  }

  public static FlavorModule_TicketingConfigFactory create() {
    // create() always hands back the holder's single instance. No per-call state exists to
    // separate.
    return InstanceHolder.INSTANCE;
  }

  public static TicketingConfig provideTicketingConfig() {
    // A null config from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(FlavorModule.INSTANCE.provideCityConfig());
  }

  public static final class InstanceHolder {
    public static final FlavorModule_TicketingConfigFactory INSTANCE = new FlavorModule_TicketingConfigFactory();

    private InstanceHolder() {}
  }
}
