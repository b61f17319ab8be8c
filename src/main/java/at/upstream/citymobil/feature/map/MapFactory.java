/*
 * Factory that builds a new ReverseGeocodeViewModel on every get, taking a LocationRepository from
 * the injected provider each time. The static create and provide methods let callers build the
 * factory or the view model directly.
 */
package at.upstream.citymobil.feature.map;

import at.upstream.citymobil.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapFactory implements Factory<ReverseGeocodeViewModel> {
    public final Provider<LocationRepository> repositoryProvider;

    public MapFactory(Provider<LocationRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MapFactory create(Provider<LocationRepository> repositoryProvider) {
        return new MapFactory(repositoryProvider);
    }

    public static ReverseGeocodeViewModel provide(LocationRepository repository) {
        return new ReverseGeocodeViewModel(repository);
    }

    @Override
    public ReverseGeocodeViewModel get() {
        // The provider is asked again on each call, so the repository's lifetime follows that
        // provider's scope.
        return provide(this.repositoryProvider.get());
    }
}
