/*
 * Creates a TicketingCoordinator from the application, the auth session, the BeamUserApi and the
 * ticket repository. It calls the coordinator's constructor directly instead of a module method,
 * so no null check is needed, because a constructor cannot return null. Every get() resolves all
 * four providers and builds a new coordinator. Sharing a single coordinator has to be arranged by
 * the surrounding graph.
 */
package at.upstream.ticketing.di;

import android.app.Application;

import app.auth.AuthSession;
import app.ticketing2.BeamUserApi;
import app.ticketing2.TicketRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TicketingStateFactory implements Factory<TicketingCoordinator> {
  public final Provider<Application> applicationProvider;

  public final Provider<AuthSession> sessionProvider;

  public final Provider<BeamUserApi> serviceProvider;

  public final Provider<TicketRepository> storeProvider;

  public TicketingStateFactory(Provider<Application> applicationProvider,
      Provider<AuthSession> sessionProvider, Provider<BeamUserApi> serviceProvider,
      Provider<TicketRepository> storeProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionProvider = sessionProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  public static TicketingStateFactory create(Provider<Application> applicationProvider,
      Provider<AuthSession> sessionProvider, Provider<BeamUserApi> serviceProvider,
      Provider<TicketRepository> storeProvider) {
    return new TicketingStateFactory(applicationProvider, sessionProvider, serviceProvider, storeProvider);
  }

  /**
   * Takes the four objects in the same order as the coordinator's constructor and forwards them
   * unchanged, without checking for null.
   */
  public static TicketingCoordinator newInstance(Application application, AuthSession session,
      BeamUserApi service, TicketRepository store) {
    return new TicketingCoordinator(application, session, service, store);
  }

  @Override
  public TicketingCoordinator get() {
    // All four providers are resolved before the constructor runs. If any provider throws, no
    // coordinator is created.
    return newInstance(applicationProvider.get(), sessionProvider.get(), serviceProvider.get(), storeProvider.get());
  }
}
