package at.upstream.ticketing.di;

import android.app.Application;

import app.auth.AuthSession;
import app.ticketing2.BeamUserApi;
import app.ticketing2.TicketRepository;

import ka.a_2;

import l9.d_2;

/**
 * Supplies a TicketingCoordinator built from the application, the auth session, BeamUserApi and
 * TicketRepository.
 */
public final class TicketingStateFactory implements d_2<TicketingCoordinator> {
  public final a_2<Application> applicationProvider;

  public final a_2<AuthSession> sessionProvider;

  public final a_2<BeamUserApi> serviceProvider;

  public final a_2<TicketRepository> storeProvider;

  public TicketingStateFactory(a_2<Application> applicationProvider,
      a_2<AuthSession> sessionProvider, a_2<BeamUserApi> serviceProvider,
      a_2<TicketRepository> storeProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionProvider = sessionProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  public static TicketingStateFactory create(a_2<Application> applicationProvider,
      a_2<AuthSession> sessionProvider, a_2<BeamUserApi> serviceProvider,
      a_2<TicketRepository> storeProvider) {
    return new TicketingStateFactory(applicationProvider, sessionProvider, serviceProvider, storeProvider);
  }

  /**
   * Calls the constructor directly, so the result is never null. That is why there is no wrapper
   * here, unlike the API factories.
   */
  public static TicketingCoordinator newInstance(Application application, AuthSession session,
      BeamUserApi service, TicketRepository store) {
    return new TicketingCoordinator(application, session, service, store);
  }

  @Override
  public TicketingCoordinator get() {
    // Each call builds a fresh coordinator. Nothing in this factory caches one.
    return newInstance(applicationProvider.get(), sessionProvider.get(), serviceProvider.get(), storeProvider.get());
  }
}
