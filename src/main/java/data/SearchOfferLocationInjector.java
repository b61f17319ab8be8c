package data;

import app.search2.LocationSearchApi;
import app.ticketing2.TicketRepository;
import at.upstream.ticketing.SearchOfferLocationActivity;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class SearchOfferLocationInjector {
  private SearchOfferLocationInjector() {
  }

  public static void injectLocationSearchApi(SearchOfferLocationActivity instance, LocationSearchApi value) {
    instance.setLocationSearchApi(value);
  }

  public static void injectTicketRepository(SearchOfferLocationActivity instance, TicketRepository value) {
    instance.setBeamTicketRepository(value);
  }
}
