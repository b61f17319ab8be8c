/*
 * Static setters that each write one dependency into a field of a ServiceContactFragment. Each
 * setter touches a separate field, so they can be called in any order, and calling one again
 * overwrites the earlier value.
 */
package app.injection;

import at.upstream.citymobil.feature.service.sub.contact.ServiceContactFragment;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.repository.StaticContentRepository;

/**
 * Sets the injected dependencies of {@link ServiceContactFragment}.
 */
public final class ServiceContactFragmentInjector {

  public static void setMapRepository(
      final ServiceContactFragment fragment,
      final MapRepository mapRepository) {
    fragment.mapRepository = mapRepository;
  }

  /**
   * Writes the given StaticContentRepository into the fragment's staticContentRepository field.
   */
  public static void setContactStore(
      final ServiceContactFragment activity,
      final StaticContentRepository contactRepository) {
    activity.staticContentRepository = contactRepository;
  }

  public static void setContactRepository(
      final ServiceContactFragment fragment,
      final MapStateHolder uiRepository) {
    fragment.uiRepository = uiRepository;
  }
}
