package tickets;

import app.auth.AuthNavigator;
import at.upstream.ticketing.di.TicketingCoordinator;
import at.upstream.ticketing.ui.ticketing.TicketsActivity;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class TicketsActivityInjector {
  private TicketsActivityInjector() {
  }

  public static void injectTicketingCoordinator(TicketsActivity instance, TicketingCoordinator value) {
    instance.setBeamTicketing(value);
  }

  public static void injectAuthNavigator(TicketsActivity instance, AuthNavigator value) {
    instance.setAuthentication(value);
  }
}
