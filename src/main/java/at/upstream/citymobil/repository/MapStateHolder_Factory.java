/*
 * Dagger factory for MapStateHolder, which needs the Application, a MapRepository and a
 * BottomSheetStateHolder. create only stores the three providers; get pulls one value from each
 * and passes them to newInstance, which calls the constructor.
 */
package at.upstream.citymobil.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapStateHolder_Factory implements Factory<MapStateHolder> {
    public final Provider<Application> applicationProvider;
    public final Provider<MapRepository> mapRepositoryProvider;
    public final Provider<BottomSheetStateHolder> repositoryProvider;

    public MapStateHolder_Factory(Provider<Application> applicationProvider, Provider<MapRepository> mapRepositoryProvider,
            Provider<BottomSheetStateHolder> repositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.mapRepositoryProvider = mapRepositoryProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static MapStateHolder_Factory create(Provider<Application> applicationProvider, Provider<MapRepository> mapRepositoryProvider,
            Provider<BottomSheetStateHolder> repositoryProvider) {
        return new MapStateHolder_Factory(applicationProvider, mapRepositoryProvider, repositoryProvider);
    }

    public static MapStateHolder newInstance(Application application, MapRepository mapRepository, BottomSheetStateHolder repository) {
        return new MapStateHolder(application, mapRepository, repository);
    }

    @Override
    public MapStateHolder get() {
        // Providers are read in constructor order on each call, so every get yields a new
        // MapStateHolder; whether the arguments are shared depends on the providers.
        return newInstance(applicationProvider.get(), mapRepositoryProvider.get(), repositoryProvider.get());
    }
}
