/*
 * Dagger factory that builds a NotificationTokenInterceptor around a lazily resolved
 * NotificationRepository. The interceptor receives a dagger.Lazy rather than the repository
 * itself, so building the interceptor does not build the repository.
 */
package at.upstream.citymobil.api.interceptors;

import at.upstream.citymobil.repository.NotificationRepository;

public final class LazyRepositoryFactory implements dagger.internal.Factory<NotificationTokenInterceptor> {
  public final javax.inject.Provider<NotificationRepository> repositoryProvider;

  public LazyRepositoryFactory(javax.inject.Provider<NotificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NotificationTokenInterceptor get() {
    // DoubleCheck.lazy defers repositoryProvider.get() until the Lazy is first read and then
    // caches that result; every call here wraps the provider in a new Lazy, so separate
    // interceptors do not share the cache.
    return newInstance(dagger.internal.DoubleCheck.lazy(repositoryProvider));
  }

  public static LazyRepositoryFactory create(
      javax.inject.Provider<NotificationRepository> repositoryProvider) {
    return new LazyRepositoryFactory(repositoryProvider);
  }

  public static NotificationTokenInterceptor newInstance(
      dagger.Lazy<NotificationRepository> notificationRepository) {
    return new NotificationTokenInterceptor(notificationRepository);
  }
}
