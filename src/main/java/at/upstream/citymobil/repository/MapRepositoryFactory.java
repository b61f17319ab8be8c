/*
 * Dagger factory that builds a new MapRepository from the UpstreamApi its provider supplies each
 * time get is called; newInstance does the same for a caller that already holds the API.
 */
package at.upstream.citymobil.repository;

import app.contact.presenter.UpstreamApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapRepositoryFactory implements Factory<MapRepository> {
    public final Provider<UpstreamApi> dataProvider;

    public MapRepositoryFactory(Provider<UpstreamApi> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static MapRepositoryFactory create(Provider<UpstreamApi> dataProvider) {
        return new MapRepositoryFactory(dataProvider);
    }

    public static MapRepository newInstance(UpstreamApi data) {
        return new MapRepository(data);
    }

    @Override
    public MapRepository get() {
        return newInstance(dataProvider.get());
    }
}
