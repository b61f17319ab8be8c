/*
 * Sets the dependencies of a TicketBuyFragment one at a time through its setters. There is one
 * static method per dependency, with no required order between them.
 */
package buy;

import app.auth.AuthNavigator;
import app.auth.AuthSession;
import app.ticketing.TicketingConfig;
import app.ticketing2.TicketRepository;
import at.upstream.ticketing.di.TicketingCoordinator;
import at.upstream.ticketing.ui.ticketing.buy.TicketBuyFragment;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class TicketBuyInjector {
  /**
   * Private constructor: the class only holds static methods.
   */
  private TicketBuyInjector() {
  }

  /**
   * Each method delegates to the matching setter, so whatever that setter does with the value,
   * including a null, applies here.
   */
  public static void injectAuthNavigator(TicketBuyFragment instance, AuthNavigator value) {
    instance.setAuthNavigator(value);
  }

  public static void injectAuthSession(TicketBuyFragment instance, AuthSession value) {
    instance.setAuthSession(value);
  }

  public static void injectTicketingConfig(TicketBuyFragment instance, TicketingConfig value) {
    instance.setTicketingConfig(value);
  }

  public static void injectTicketRepository(TicketBuyFragment instance, TicketRepository value) {
    instance.setTicketRepository(value);
  }

  public static void injectTicketingCoordinator(TicketBuyFragment instance, TicketingCoordinator value) {
    instance.setTicketingCoordinator(value);
  }
}
