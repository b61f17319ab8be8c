/*
 * Supplies a TicketListSource by resolving TicketDependencies and passing it to
 * AppModule.Companion.provideTicketingApi.
 */
package at.upstream.citymobil.di;

import app.navigation.TicketDependencies;
import app.navigation.TicketListSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirstMapFactory implements Factory<TicketListSource> {
  /**
   * The factory is built through its constructor with this provider, and the provider is read
   * again on each get().
   */
  public final Provider<TicketDependencies> dependencyProvider;

  public AppModule_ProvideFirstMapFactory(Provider<TicketDependencies> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public TicketListSource get() {
    // The factory keeps no result, so any reuse has to come from the provider or the module
    // method. A null return from the module raises a NullPointerException.
    return provideFirstMap(dependencyProvider.get());
  }

  public static TicketListSource provideFirstMap(TicketDependencies dependency) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideTicketingApi(dependency));
  }
}
