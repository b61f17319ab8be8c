package linedetail;

import at.upstream.citymobil.feature.lines.detail.LineDetailActivity;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineRepository;

/**
 * Each method assigns a field on the LineDetailActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class LineDetailActivityInjector {
  public static void injectLineDetailRepository(LineDetailActivity lineDetailActivity, LineRepository lineRepository) {
    lineDetailActivity.lineRepository = lineRepository;
  }

  public static void injectDepartureRepository(LineDetailActivity lineDetailActivity, DepartureRepository departureRepository) {
    lineDetailActivity.departureRepository = departureRepository;
  }
}
