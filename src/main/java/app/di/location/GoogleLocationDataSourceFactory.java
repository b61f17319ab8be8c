package app.di.location;

import android.app.Application;

import at.upstream.citymobil.data.GoogleLocationDataSource;

import ka.a_2;

import l9.d_2;

/**
 * Each get() call builds a new GoogleLocationDataSource from the current Application.
 */
public final class GoogleLocationDataSourceFactory implements d_2<GoogleLocationDataSource> {
  public final a_2<Application> applicationProvider;

  public GoogleLocationDataSourceFactory(a_2<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GoogleLocationDataSource get() {
    // The Application is read from applicationProvider on every call.
    return newInstance(applicationProvider.get());
  }

  public static GoogleLocationDataSourceFactory create(a_2<Application> applicationProvider) {
    return new GoogleLocationDataSourceFactory(applicationProvider);
  }

  /**
   * Static, so the data source can be built without a factory instance.
   */
  public static GoogleLocationDataSource newInstance(Application application) {
    return new GoogleLocationDataSource(application);
  }
}
