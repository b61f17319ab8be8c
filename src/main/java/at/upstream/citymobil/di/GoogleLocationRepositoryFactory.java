/*
 * Supplies a LocationRepository by calling provideLocationRepository on a LocationModule object
 * held by the factory, giving it a GoogleLocationDataSource that is resolved on each call.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.data.GoogleLocationDataSource;
import at.upstream.citymobil.repository.LocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GoogleLocationRepositoryFactory implements Factory<LocationRepository> {
  /**
   * Unlike the factories that use a static INSTANCE, this module object is passed to the
   * constructor and reused for every get(). If it is null, get() fails with a NullPointerException
   * when the module method is called.
   */
  public final LocationModule module;

  public final Provider<GoogleLocationDataSource> sourceProvider;

  public GoogleLocationRepositoryFactory(LocationModule module,
      Provider<GoogleLocationDataSource> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public LocationRepository get() {
    // The data source is fetched on each call, and the repository is not cached here.
    return provideLocationRepository(module, sourceProvider.get());
  }

  public static GoogleLocationRepositoryFactory create(LocationModule module,
      Provider<GoogleLocationDataSource> sourceProvider) {
    return new GoogleLocationRepositoryFactory(module, sourceProvider);
  }

  public static LocationRepository provideLocationRepository(LocationModule instance,
      GoogleLocationDataSource source) {
    // A null repository from the module also raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationRepository(source));
  }
}
