/*
 * Dagger factory for StaticContentRepository: get asks the StaticContentApi provider for a value
 * on each call and builds a fresh repository from it through newInstance, which also serves
 * callers that already hold the API.
 */
package at.upstream.citymobil.repository;

import api.StaticContentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaticContentRepository_Factory implements Factory<StaticContentRepository> {
    public final Provider<StaticContentApi> dataProvider;

    public StaticContentRepository_Factory(Provider<StaticContentApi> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static StaticContentRepository_Factory create(Provider<StaticContentApi> dataProvider) {
        return new StaticContentRepository_Factory(dataProvider);
    }

    public static StaticContentRepository newInstance(StaticContentApi data) {
        return new StaticContentRepository(data);
    }

    @Override
    public StaticContentRepository get() {
        return newInstance(dataProvider.get());
    }
}
