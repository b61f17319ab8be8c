/*
 * Builds a SettingsViewModel from a TermsRepository and TermsPreferences. On each call, get
 * resolves the repository provider and then the preferences provider and passes both to
 * newInstance. create is the static entry point that wraps two providers into a factory.
 */
package settings;

import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.citymobil.repository.TermsRepository;
import at.upstream.citymobil.feature.settings.SettingsViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new SettingsViewModel.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Both provider fields are set once in the constructor and read on every get.
   */
  public final Provider<TermsRepository> termsRepositoryProvider;
  public final Provider<TermsPreferences> termsPreferencesProvider;

  public SettingsViewModel_Factory(Provider<TermsRepository> termsRepositoryProvider, Provider<TermsPreferences> termsPreferencesProvider) {
    this.termsRepositoryProvider = termsRepositoryProvider;
    this.termsPreferencesProvider = termsPreferencesProvider;
  }

  public static SettingsViewModel_Factory create(Provider<TermsRepository> termsRepositoryProvider, Provider<TermsPreferences> termsPreferencesProvider) {
    return new SettingsViewModel_Factory(termsRepositoryProvider, termsPreferencesProvider);
  }

  public static SettingsViewModel newInstance(TermsRepository termsRepository, TermsPreferences termsPreferences) {
    // Callers that already hold both dependencies can use this directly and skip the providers.
    return new SettingsViewModel(termsRepository, termsPreferences);
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(termsRepositoryProvider.get(), termsPreferencesProvider.get());
  }
}
