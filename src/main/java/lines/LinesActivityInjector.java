package lines;

import at.upstream.citymobil.feature.lines.LinesActivity;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineRepository;

/**
 * Each method assigns a field on the LinesActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class LinesActivityInjector {
  public static void injectLineDetailRepository(LinesActivity linesActivity, LineRepository lineRepository) {
    linesActivity.lineRepository = lineRepository;
  }

  public static void injectDepartureRepository(LinesActivity linesActivity, DepartureRepository departureRepository) {
    linesActivity.departureRepository = departureRepository;
  }
}
