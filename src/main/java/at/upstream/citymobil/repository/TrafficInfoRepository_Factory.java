/*
 * Dagger factory that builds a new TrafficInfoRepository from the UpstreamApi its provider
 * supplies on each get; newInstance performs the same construction for a caller that already holds
 * the API, and create simply wraps the provider.
 */
package at.upstream.citymobil.repository;

import app.contact.presenter.UpstreamApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrafficInfoRepository_Factory implements Factory<TrafficInfoRepository> {
    public final Provider<UpstreamApi> dataProvider;

    public TrafficInfoRepository_Factory(Provider<UpstreamApi> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static TrafficInfoRepository_Factory create(Provider<UpstreamApi> dataProvider) {
        return new TrafficInfoRepository_Factory(dataProvider);
    }

    public static TrafficInfoRepository newInstance(UpstreamApi data) {
        return new TrafficInfoRepository(data);
    }

    @Override
    public TrafficInfoRepository get() {
        return newInstance(dataProvider.get());
    }
}
