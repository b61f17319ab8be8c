package at.upstream.citymobil.feature.notifications;

import at.upstream.citymobil.repository.NotificationRepository;

import ka.a_2;

import l9.d_2;

/**
 * Builds a new NotificationViewModel on every get() call; instances are never reused here.
 */
public final class RepositoryBoundFactory implements d_2<NotificationViewModel> {
  public final a_2<NotificationRepository> repositoryProvider;

  public RepositoryBoundFactory(a_2<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NotificationViewModel get() {
    // The repository is taken from the provider on each call and not kept here, so the provider
    // decides whether repositories are shared.
    return newInstance(repositoryProvider.get());
  }

  public static RepositoryBoundFactory create(a_2<NotificationRepository> repositoryProvider) {
    return new RepositoryBoundFactory(repositoryProvider);
  }

  public static NotificationViewModel newInstance(NotificationRepository repository) {
    return new NotificationViewModel(repository);
  }
}
