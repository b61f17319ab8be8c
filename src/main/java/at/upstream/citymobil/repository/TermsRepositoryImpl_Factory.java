/*
 * Dagger factory that assembles TermsRepositoryImpl from a TermsApi, TermsPreferences and
 * Analytics. create just stores the three providers; get reads them in constructor order and
 * passes the values to newInstance, which calls the constructor directly.
 */
package at.upstream.citymobil.repository;

import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.common.Analytics;

import api.TermsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TermsRepositoryImpl_Factory implements Factory<TermsRepositoryImpl> {
    public final Provider<TermsApi> dataProvider;
    public final Provider<TermsPreferences> termsPreferencesProvider;
    /**
     * Providers are held for the factory's lifetime and read lazily, so nothing is fetched until
     * get runs.
     */
    public final Provider<Analytics> analyticsProvider;

    public TermsRepositoryImpl_Factory(Provider<TermsApi> dataProvider,
            Provider<TermsPreferences> termsPreferencesProvider,
            Provider<Analytics> analyticsProvider) {
        this.dataProvider = dataProvider;
        this.termsPreferencesProvider = termsPreferencesProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static TermsRepositoryImpl_Factory create(Provider<TermsApi> dataProvider,
            Provider<TermsPreferences> termsPreferencesProvider,
            Provider<Analytics> analyticsProvider) {
        return new TermsRepositoryImpl_Factory(dataProvider, termsPreferencesProvider, analyticsProvider);
    }

    public static TermsRepositoryImpl newInstance(TermsApi data, TermsPreferences termsPreferences,
            Analytics analytics) {
        return new TermsRepositoryImpl(data, termsPreferences, analytics);
    }

    @Override
    public TermsRepositoryImpl get() {
        // A new TermsRepositoryImpl on every call; whether the three arguments are shared depends
        // on their providers.
        return newInstance(dataProvider.get(), termsPreferencesProvider.get(), analyticsProvider.get());
    }
}
