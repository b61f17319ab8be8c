/*
 * Builds TermsViewModel instances from a TermsRepository that a Provider supplies.
 */
package app.splash;

import at.upstream.citymobil.repository.TermsRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TermsInteractorFactory implements Factory<TermsViewModel> {
  public final Provider<TermsRepository> repositoryProvider;

  public TermsInteractorFactory(Provider<TermsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static TermsInteractorFactory create(Provider<TermsRepository> repositoryProvider) {
    return new TermsInteractorFactory(repositoryProvider);
  }

  public static TermsViewModel newInstance(TermsRepository repository) {
    return new TermsViewModel(repository);
  }

  @Override
  public TermsViewModel get() {
    // Asks the provider for a repository on every call and returns a new TermsViewModel each time,
    // with nothing cached here; newInstance skips the provider when a repository is already
    // available.
    return newInstance(repositoryProvider.get());
  }
}
