/*
 * Builds NotificationViewModel instances for Dagger from a repository provider. Every get asks the
 * provider afresh and passes the result to newInstance, which other code can also call directly
 * with a repository it already holds.
 */
package at.upstream.citymobil.feature.notifications;

import at.upstream.citymobil.repository.NotificationRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryBoundFactory implements Factory<NotificationViewModel> {
  public final Provider<NotificationRepository> repositoryProvider;

  public RepositoryBoundFactory(Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NotificationViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static RepositoryBoundFactory create(Provider<NotificationRepository> repositoryProvider) {
    return new RepositoryBoundFactory(repositoryProvider);
  }

  public static NotificationViewModel newInstance(NotificationRepository repository) {
    return new NotificationViewModel(repository);
  }
}
