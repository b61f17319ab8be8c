/*
 * Supplies the AuthNavigator binding by resolving AuthDependencies and passing it to
 * AppModule.Companion.provideSessionStore.
 */
package at.upstream.citymobil.di;

import app.auth.AuthDependencies;
import app.auth.AuthNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTrackerFactory implements Factory<AuthNavigator> {
  public final Provider<AuthDependencies> dependencyProvider;

  public AppModule_ProvideTrackerFactory(Provider<AuthDependencies> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public AuthNavigator get() {
    // dependencyProvider.get() runs on every call, and this factory stores neither the dependency
    // nor the navigator.
    return provideTracker(dependencyProvider.get());
  }

  public static AppModule_ProvideTrackerFactory create(
      Provider<AuthDependencies> dependencyProvider) {
    // create() returns a fresh factory each time. It does not reuse a shared instance as the
    // stateless factories do.
    return new AppModule_ProvideTrackerFactory(dependencyProvider);
  }

  public static AuthNavigator provideTracker(AuthDependencies dependency) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideSessionStore(dependency));
  }
}
