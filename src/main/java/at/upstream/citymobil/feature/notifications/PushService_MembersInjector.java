/*
 * Puts a Dagger Lazy handle into a PushService, so the repository is only built when the service
 * first calls get on it.
 */
package at.upstream.citymobil.feature.notifications;

import at.upstream.citymobil.repository.NotificationRepository;

import dagger.Lazy;

public final class PushService_MembersInjector {
  public static void injectProvider(PushService instance,
      Lazy<NotificationRepository> notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
