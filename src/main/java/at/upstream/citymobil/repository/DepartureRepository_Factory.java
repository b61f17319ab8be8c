/*
 * Dagger factory that wraps a LineRepository provider and builds a new DepartureRepository around
 * the provided LineRepository on each get.
 */
package at.upstream.citymobil.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepartureRepository_Factory implements Factory<DepartureRepository> {
    public final Provider<LineRepository> lineRepositoryProvider;

    public DepartureRepository_Factory(Provider<LineRepository> lineRepositoryProvider) {
        this.lineRepositoryProvider = lineRepositoryProvider;
    }

    public static DepartureRepository_Factory create(Provider<LineRepository> lineRepositoryProvider) {
        return new DepartureRepository_Factory(lineRepositoryProvider);
    }

    /**
     * Lets callers that already hold a LineRepository build the repository without going through a
     * provider.
     */
    public static DepartureRepository newInstance(LineRepository lineRepository) {
        return new DepartureRepository(lineRepository);
    }

    @Override
    public DepartureRepository get() {
        return newInstance(lineRepositoryProvider.get());
    }
}
