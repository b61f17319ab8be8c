/*
 * Dagger factory that builds a TermsPreferences from SharedPreferences. Each call to get reads the
 * provider again and hands the result to newInstance, so every call yields a new TermsPreferences.
 * newInstance can also be called directly when preferences are already at hand.
 */
package app.contact.presenter;

import android.content.SharedPreferences;

import at.upstream.citymobil.api.TermsPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TermsPreferencesFactory implements Factory<TermsPreferences> {
	public final Provider<SharedPreferences> preferencesProvider;

	public TermsPreferencesFactory(Provider<SharedPreferences> provider) {
		this.preferencesProvider = provider;
	}

	public static TermsPreferencesFactory create(Provider<SharedPreferences> provider) {
		return new TermsPreferencesFactory(provider);
	}

	public static TermsPreferences newInstance(SharedPreferences sharedPreferences) {
		return new TermsPreferences(sharedPreferences);
	}

	@Override
	public TermsPreferences get() {
		return newInstance(this.preferencesProvider.get());
	}
}
