/*
 * Supplies a TicketNavigator by resolving TicketDependencies and passing it to
 * AppModule.Companion.provideTicketStore.
 */
package at.upstream.citymobil.di;

import app.navigation.TicketDependencies;
import app.navigation.TicketNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSecondMapFactory implements Factory<TicketNavigator> {
  /**
   * The factory is built directly through its constructor, and this provider is consulted on each
   * get().
   */
  public final Provider<TicketDependencies> dependencyProvider;

  public AppModule_ProvideSecondMapFactory(Provider<TicketDependencies> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public TicketNavigator get() {
    // The dependency is fetched on every call and the factory keeps no result. A null navigator
    // from the module raises a NullPointerException.
    return provideSecondMap(dependencyProvider.get());
  }

  public static TicketNavigator provideSecondMap(TicketDependencies dependency) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideTicketStore(dependency));
  }
}
