/*
 * Static helpers that each pass one dependency to the matching setter on a TicketShopFragment, so
 * the caller decides which dependencies are set and in what order.
 */
package tickets;

import app.auth.AuthSession;
import app.ticketing2.BeamUserApi;
import app.ticketing2.EducationRepository;
import app.ticketing2.OfferApi;
import app.ticketing2.TicketRepository;
import at.upstream.ticketing.di.TicketingCoordinator;
import at.upstream.ticketing.ui.ticketing.TicketShopFragment;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class TicketShopFragmentInjector {
  /**
   * Private and empty, so the class is used only through its static methods.
   */
  private TicketShopFragmentInjector() {
  }

  /**
   * Each inject method forwards its value to one setter and does nothing else; none reads or
   * checks what the fragment already holds.
   */
  public static void injectOfferApi(TicketShopFragment instance, OfferApi value) {
    instance.setOfferApi(value);
  }

  public static void injectBeamUserApi(TicketShopFragment instance, BeamUserApi value) {
    instance.setBeamUserApi(value);
  }

  public static void injectEducationRepository(TicketShopFragment instance, EducationRepository value) {
    instance.setEducationRepository(value);
  }

  public static void injectTicketRepository(TicketShopFragment instance, TicketRepository value) {
    instance.setTicketRepository(value);
  }

  public static void injectTicketingCoordinator(TicketShopFragment instance, TicketingCoordinator value) {
    instance.setTicketingCoordinator(value);
  }

  public static void injectAuthSession(TicketShopFragment instance, AuthSession value) {
    instance.setAuthSession(value);
  }
}
