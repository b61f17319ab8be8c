package lines;

import app.contact.presenter.UpstreamApi;
import at.upstream.citymobil.feature.lines.LinesFragment;
import at.upstream.citymobil.repository.TrafficInfoRepository;

/**
 * Each method assigns a field on the LinesFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class LinesFragmentInjector {
  public static void injectTrafficInfoRepository(LinesFragment linesFragment, TrafficInfoRepository disruptionRepository) {
    linesFragment.disruptionRepository = disruptionRepository;
  }

  public static void injectUpstreamApi(LinesFragment linesFragment, UpstreamApi upstreamApi) {
    linesFragment.upstreamApi = upstreamApi;
  }
}
