package app.splash;

import at.upstream.citymobil.repository.TermsRepository;

import ka.a_2;

import l9.d_2;

/**
 * No instance is cached: each get() resolves the repository again and returns a new
 * TermsViewModel.
 */
public final class TermsInteractorFactory implements d_2<TermsViewModel> {
  public final a_2<TermsRepository> repositoryProvider;

  public TermsInteractorFactory(a_2<TermsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static TermsInteractorFactory create(a_2<TermsRepository> repositoryProvider) {
    return new TermsInteractorFactory(repositoryProvider);
  }

  public static TermsViewModel newInstance(TermsRepository repository) {
    return new TermsViewModel(repository);
  }

  /**
   * Calls repositoryProvider.get() on every call.
   */
  @Override
  public TermsViewModel get() {
    return newInstance(repositoryProvider.get());
  }
}
