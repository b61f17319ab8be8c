package infopoint;

import app.contact.presenter.UpstreamApi;
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity;
import at.upstream.citymobil.repository.MapRepository;
import com.squareup.moshi.Moshi;

/**
 * Each method assigns a field on the ServiceContactInfoPointActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class ServiceContactInfoPointActivityInjector {
  public static void injectUpstreamApi(ServiceContactInfoPointActivity serviceContactInfoPointActivity, UpstreamApi upstreamApi) {
    serviceContactInfoPointActivity.upstreamApi = upstreamApi;
  }

  public static void injectMapRepository(ServiceContactInfoPointActivity serviceContactInfoPointActivity, MapRepository mapRepository) {
    serviceContactInfoPointActivity.mapRepository = mapRepository;
  }

  public static void injectMoshi(ServiceContactInfoPointActivity serviceContactInfoPointActivity, Moshi moshi) {
    serviceContactInfoPointActivity.moshi = moshi;
  }
}
