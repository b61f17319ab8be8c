/*
 * Dagger factory for LineRepository: create keeps the UpstreamApi provider, and get obtains an
 * UpstreamApi from it and constructs a new LineRepository with that value via newInstance.
 */
package at.upstream.citymobil.repository;

import app.contact.presenter.UpstreamApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LineRepository_Factory implements Factory<LineRepository> {
    public final Provider<UpstreamApi> dataProvider;

    public LineRepository_Factory(Provider<UpstreamApi> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static LineRepository_Factory create(Provider<UpstreamApi> dataProvider) {
        return new LineRepository_Factory(dataProvider);
    }

    public static LineRepository newInstance(UpstreamApi data) {
        return new LineRepository(data);
    }

    @Override
    public LineRepository get() {
        // Nothing is cached here; every get builds another repository.
        return newInstance(dataProvider.get());
    }
}
