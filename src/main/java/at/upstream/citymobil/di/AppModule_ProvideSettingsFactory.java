/*
 * Supplies the AuthSession binding by resolving AuthDependencies and passing it to
 * AppModule.Companion.provideAuthenticator.
 */
package at.upstream.citymobil.di;

import app.auth.AuthDependencies;
import app.auth.AuthSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSettingsFactory implements Factory<AuthSession> {
  public final Provider<AuthDependencies> dependencyProvider;

  public AppModule_ProvideSettingsFactory(Provider<AuthDependencies> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public AuthSession get() {
    // The dependency is resolved once per get(), and nothing is cached here. Any reuse of one
    // AuthSession depends on the provider or the module.
    return provideSettings(dependencyProvider.get());
  }

  public static AppModule_ProvideSettingsFactory create(
      Provider<AuthDependencies> dependencyProvider) {
    // create() builds a new factory on each call around the provider it is given.
    return new AppModule_ProvideSettingsFactory(dependencyProvider);
  }

  public static AuthSession provideSettings(AuthDependencies dependency) {
    // A null AuthSession from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAuthenticator(dependency));
  }
}
