/*
 * Static setters that write a MapRepository, a MapStateHolder and an UpstreamApi into fields of a
 * ServiceContactActivityMonolith. Each setter touches one field, so they can run in any order, and
 * a later call replaces the earlier value.
 */
package app.injection;

import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;

import app.contact.presenter.UpstreamApi;

/**
 * Sets the injected dependencies of {@link ServiceContactActivityMonolith}.
 */
public final class ServiceContactMonolithInjector {

  public static void setMapRepository(
      final ServiceContactActivityMonolith activity,
      final MapRepository mapRepository) {
    activity.mapRepository = mapRepository;
  }

  public static void setContactRepository(
      final ServiceContactActivityMonolith activity,
      final MapStateHolder uiRepository) {
    activity.uiRepository = uiRepository;
  }

  /**
   * Stores the UpstreamApi in the activity's upstreamApi field.
   */
  public static void setContactPresenter(
      final ServiceContactActivityMonolith activity,
      final UpstreamApi upstreamApi) {
    activity.upstreamApi = upstreamApi;
  }
}
