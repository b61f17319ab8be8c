/*
 * Dagger factory that holds one provider per TicketRepository constructor argument. get() resolves
 * all six and passes them by position. Each call builds a new repository and asks every provider
 * again, so any reuse depends on how the component wraps this factory.
 */
package data;

import app.auth.AuthSession;
import app.ticketing.TicketingConfig;
import app.ticketing2.BeamUserApi;
import app.ticketing2.OfferApi;
import app.ticketing2.OfferLocationApi;
import app.ticketing2.TicketRepository;
import at.upstream.ticketing.db.TicketingDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the TicketRepository from its six providers (the constructor's order).
 */
public final class TicketRepositoryFactory implements Factory<TicketRepository> {
  private final Provider<OfferApi> beamApi;
  private final Provider<OfferLocationApi> offerLocationApi;
  private final Provider<BeamUserApi> beamUserApi;
  private final Provider<TicketingDatabase> db;
  private final Provider<AuthSession> authManager;
  private final Provider<TicketingConfig> ticketingConfig;

  /**
   * Private, so instances come only through create, which takes the providers in the same order.
   */
  private TicketRepositoryFactory(Provider<OfferApi> beamApi, Provider<OfferLocationApi> offerLocationApi,
      Provider<BeamUserApi> beamUserApi, Provider<TicketingDatabase> db, Provider<AuthSession> authManager,
      Provider<TicketingConfig> ticketingConfig) {
    this.beamApi = beamApi;
    this.offerLocationApi = offerLocationApi;
    this.beamUserApi = beamUserApi;
    this.db = db;
    this.authManager = authManager;
    this.ticketingConfig = ticketingConfig;
  }

  @Override
  public TicketRepository get() {
    // Providers are asked left to right, in the constructor's parameter order. If one throws, the
    // ones after it are never asked and no repository is built.
    return new TicketRepository(beamApi.get(), offerLocationApi.get(), beamUserApi.get(), db.get(),
        authManager.get(), ticketingConfig.get());
  }

  public static TicketRepositoryFactory create(Provider<OfferApi> beamApi, Provider<OfferLocationApi> offerLocationApi,
      Provider<BeamUserApi> beamUserApi, Provider<TicketingDatabase> db, Provider<AuthSession> authManager,
      Provider<TicketingConfig> ticketingConfig) {
    return new TicketRepositoryFactory(beamApi, offerLocationApi, beamUserApi, db, authManager, ticketingConfig);
  }
}
