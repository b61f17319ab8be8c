package departure;

import at.upstream.citymobil.feature.departure.detail.DepartureDetailFragment;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineRepository;
import at.upstream.citymobil.repository.TrafficInfoRepository;

/**
 * Each method assigns a field on the DepartureDetailFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class DepartureDetailFragmentInjector {
  public static void injectLineDetailRepository(DepartureDetailFragment departureDetailFragment, LineRepository lineRepository) {
    departureDetailFragment.lineRepository = lineRepository;
  }

  public static void injectTrafficInfoRepository(DepartureDetailFragment departureDetailFragment, TrafficInfoRepository disruptionRepository) {
    departureDetailFragment.disruptionRepository = disruptionRepository;
  }

  public static void injectDepartureRepository(DepartureDetailFragment departureDetailFragment, DepartureRepository departureRepository) {
    departureDetailFragment.departureRepository = departureRepository;
  }
}
