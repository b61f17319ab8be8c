package at.upstream.citymobil.feature.notifications;

import at.upstream.citymobil.repository.NotificationRepository;

import k9.a_2;

public final class PushService_MembersInjector {
  public static void injectProvider(PushService instance,
      a_2<NotificationRepository> notificationRepository) {
    // Stores the provider rather than a resolved repository, leaving resolution to the service.
    instance.notificationRepository = notificationRepository;
  }
}
