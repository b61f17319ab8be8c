/*
 * Supplies the UpstreamDatabase by passing the Application to DBModule.INSTANCE.createDatabase.
 */
package at.upstream.citymobil.di;

import android.app.Application;

import at.upstream.citymobil.db.UpstreamDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DBModule_ProvideUpstreamDatabaseFactory implements Factory<UpstreamDatabase> {
  /**
   * The Application comes through a Provider, so it is only read when get() runs, not when the
   * factory is built.
   */
  public final Provider<Application> applicationProvider;

  public DBModule_ProvideUpstreamDatabaseFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UpstreamDatabase get() {
    // Each get() calls createDatabase again, because this class keeps no database instance. Any
    // single-instance guarantee has to come from the provider wrapping this factory or from the
    // module.
    return provideUpstreamDatabase(applicationProvider.get());
  }

  public static DBModule_ProvideUpstreamDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new DBModule_ProvideUpstreamDatabaseFactory(applicationProvider);
  }

  public static UpstreamDatabase provideUpstreamDatabase(Application application) {
    // The module is reached through its static INSTANCE rather than a constructor argument. A null
    // database raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DBModule.INSTANCE.createDatabase(application));
  }
}
