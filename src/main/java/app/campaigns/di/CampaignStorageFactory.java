/*
 * Dagger factory that builds a CampaignStorage from SharedPreferences. Each call to get reads the
 * provider again and passes the result to newInstance, so every call yields a new CampaignStorage.
 * newInstance can also be called directly when preferences are already at hand.
 */
package app.campaigns.di;

import android.content.SharedPreferences;

import at.upstream.citymobil.feature.campaigns.CampaignStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CampaignStorageFactory implements Factory<CampaignStorage> {
	public final Provider<SharedPreferences> preferencesProvider;

	public CampaignStorageFactory(Provider<SharedPreferences> provider) {
		this.preferencesProvider = provider;
	}

	public static CampaignStorageFactory create(Provider<SharedPreferences> provider) {
		return new CampaignStorageFactory(provider);
	}

	public static CampaignStorage newInstance(SharedPreferences sharedPreferences) {
		return new CampaignStorage(sharedPreferences);
	}

	@Override
	public CampaignStorage get() {
		return newInstance(this.preferencesProvider.get());
	}
}
