/*
 * Four static setters, each writing one dependency field of a LineDetailFragment: lines, traffic
 * info, departures and map state. None reads or checks its argument, so a null is stored as given.
 * Their order among themselves does not matter.
 */
package linedetail;

import at.upstream.citymobil.feature.lines.detail.LineDetailFragment;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.repository.TrafficInfoRepository;

/**
 * Each method assigns a field on the LineDetailFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class LineDetailFragmentInjector {
  public static void injectLineDetailRepository(LineDetailFragment lineDetailFragment, LineRepository lineRepository) {
    lineDetailFragment.lineRepository = lineRepository;
  }

  /**
   * TrafficInfoRepository is stored in the field named disruptionRepository.
   */
  public static void injectTrafficInfoRepository(LineDetailFragment lineDetailFragment, TrafficInfoRepository disruptionRepository) {
    lineDetailFragment.disruptionRepository = disruptionRepository;
  }

  public static void injectDepartureRepository(LineDetailFragment lineDetailFragment, DepartureRepository departureRepository) {
    lineDetailFragment.departureRepository = departureRepository;
  }

  /**
   * MapStateHolder goes into uiRepository, the same field name BaseHomeActivityInjector uses for
   * this type on BaseDrawerActivity.
   */
  public static void injectMapStateHolder(LineDetailFragment lineDetailFragment, MapStateHolder uiRepository) {
    lineDetailFragment.uiRepository = uiRepository;
  }
}
