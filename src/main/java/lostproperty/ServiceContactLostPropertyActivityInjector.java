package lostproperty;

import app.contact.presenter.UpstreamApi;
import at.upstream.citymobil.feature.service.sub.contact.lostproperty.ServiceContactLostPropertyActivity;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;

/**
 * Each method assigns a field on the ServiceContactLostPropertyActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class ServiceContactLostPropertyActivityInjector {
  public static void injectUpstreamApi(ServiceContactLostPropertyActivity serviceContactLostPropertyActivity, UpstreamApi upstreamApi) {
    serviceContactLostPropertyActivity.upstreamApi = upstreamApi;
  }

  public static void injectMapStateHolder(ServiceContactLostPropertyActivity serviceContactLostPropertyActivity, MapStateHolder uiRepository) {
    serviceContactLostPropertyActivity.uiRepository = uiRepository;
  }

  public static void injectMapRepository(ServiceContactLostPropertyActivity serviceContactLostPropertyActivity, MapRepository mapRepository) {
    serviceContactLostPropertyActivity.mapRepository = mapRepository;
  }
}
