/*
 * A factory whose get() asks each of its five providers for a value and passes them straight into
 * the TicketViewModel constructor. Every call yields a new view model, while whether the
 * dependencies themselves are shared is left to the providers.
 */
package tickets;

import app.ticketing2.BeamUserApi;
import app.ticketing2.EducationRepository;
import app.ticketing2.OfferApi;
import at.upstream.common.Analytics;
import at.upstream.ticketing.di.TicketingCoordinator;
import at.upstream.ticketing.ui.ticketing.TicketViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new TicketViewModel from its five providers (the constructor's order) on every get().
 */
public final class TicketViewModelFactory implements Factory<TicketViewModel> {
  /**
   * The providers are stored as given and are asked for values only inside get(), never at
   * construction.
   */
  private final Provider<OfferApi> beamApi;
  private final Provider<BeamUserApi> beamUserApi;
  private final Provider<EducationRepository> educationRepository;
  private final Provider<Analytics> analytics;
  private final Provider<TicketingCoordinator> beamTicketing;

  private TicketViewModelFactory(Provider<OfferApi> beamApi, Provider<BeamUserApi> beamUserApi,
      Provider<EducationRepository> educationRepository, Provider<Analytics> analytics,
      Provider<TicketingCoordinator> beamTicketing) {
    this.beamApi = beamApi;
    this.beamUserApi = beamUserApi;
    this.educationRepository = educationRepository;
    this.analytics = analytics;
    this.beamTicketing = beamTicketing;
  }

  @Override
  public TicketViewModel get() {
    // The argument order is offer API, user API, education repository, analytics, coordinator, and
    // the providers are called left to right.
    return new TicketViewModel(beamApi.get(), beamUserApi.get(), educationRepository.get(), analytics.get(),
        beamTicketing.get());
  }

  /**
   * The only way to build the factory, since the constructor is private.
   */
  public static TicketViewModelFactory create(Provider<OfferApi> beamApi, Provider<BeamUserApi> beamUserApi,
      Provider<EducationRepository> educationRepository, Provider<Analytics> analytics,
      Provider<TicketingCoordinator> beamTicketing) {
    return new TicketViewModelFactory(beamApi, beamUserApi, educationRepository, analytics, beamTicketing);
  }
}
