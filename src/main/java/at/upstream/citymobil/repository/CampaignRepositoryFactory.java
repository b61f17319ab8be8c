/*
 * Dagger factory that builds CampaignRepository instances from three providers held for the life
 * of the factory. create only stores the providers. get asks each provider for a value in the
 * order ApiService, CampaignStorage, AuthSession and passes them to newInstance, which calls the
 * constructor directly.
 */
package at.upstream.citymobil.repository;

import at.upstream.citymobil.feature.campaigns.CampaignStorage;

import app.contact.presenter.ApiService;

import app.auth.AuthSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignRepositoryFactory implements Factory<CampaignRepository> {
    public final Provider<ApiService> dataProvider;
    public final Provider<CampaignStorage> campaignStorageProvider;
    public final Provider<AuthSession> campaignStoreProvider;

    public CampaignRepositoryFactory(Provider<ApiService> dataProvider,
            Provider<CampaignStorage> campaignStorageProvider,
            Provider<AuthSession> campaignStoreProvider) {
        this.dataProvider = dataProvider;
        this.campaignStorageProvider = campaignStorageProvider;
        this.campaignStoreProvider = campaignStoreProvider;
    }

    public static CampaignRepositoryFactory create(Provider<ApiService> dataProvider,
            Provider<CampaignStorage> campaignStorageProvider,
            Provider<AuthSession> campaignStoreProvider) {
        return new CampaignRepositoryFactory(dataProvider, campaignStorageProvider, campaignStoreProvider);
    }

    public static CampaignRepository newInstance(ApiService data, CampaignStorage campaignStorage,
            AuthSession campaignStore) {
        return new CampaignRepository(data, campaignStorage, campaignStore);
    }

    @Override
    public CampaignRepository get() {
        // Providers are consulted on every call and a new CampaignRepository is constructed each
        // time; whether the arguments are shared depends on what the providers return.
        return newInstance(dataProvider.get(), campaignStorageProvider.get(), campaignStoreProvider.get());
    }
}
