package at.upstream.citymobil.feature.map;

import at.upstream.citymobil.repository.LocationRepository;

import ka.a_2;

import l9.d_2;

/**
 * Builds a new ReverseGeocodeViewModel on every get call and reads the repository from the
 * provider each time.
 */
public final class MapFactory implements d_2<ReverseGeocodeViewModel> {
    public final a_2<LocationRepository> repositoryProvider;

    public MapFactory(a_2<LocationRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MapFactory create(a_2<LocationRepository> repositoryProvider) {
        return new MapFactory(repositoryProvider);
    }

    /**
     * Static, so the view model can be built without a factory instance.
     */
    public static ReverseGeocodeViewModel provide(LocationRepository repository) {
        return new ReverseGeocodeViewModel(repository);
    }

    @Override
    public ReverseGeocodeViewModel get() {
        return provide(this.repositoryProvider.get());
    }
}
