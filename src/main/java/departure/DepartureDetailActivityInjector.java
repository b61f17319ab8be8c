package departure;

import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity;
import at.upstream.citymobil.repository.DepartureRepository;

/**
 * Each method assigns a field on the DepartureDetailActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class DepartureDetailActivityInjector {
  public static void injectDepartureRepository(DepartureDetailActivity departureDetailActivity, DepartureRepository departureRepository) {
    departureDetailActivity.departureRepository = departureRepository;
  }
}
