/*
 * Creates a GoogleLocationDataSource from the Application for Dagger. get() reads the Application
 * from the provider on each call, while newInstance takes an Application directly.
 */
package app.di.location;

import android.app.Application;

import at.upstream.citymobil.data.GoogleLocationDataSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GoogleLocationDataSourceFactory implements Factory<GoogleLocationDataSource> {
  public final Provider<Application> applicationProvider;

  public GoogleLocationDataSourceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GoogleLocationDataSource get() {
    return newInstance(applicationProvider.get());
  }

  public static GoogleLocationDataSourceFactory create(Provider<Application> applicationProvider) {
    return new GoogleLocationDataSourceFactory(applicationProvider);
  }

  /**
   * The Application instance is passed straight to the data source constructor.
   */
  public static GoogleLocationDataSource newInstance(Application application) {
    return new GoogleLocationDataSource(application);
  }
}
