/*
 * Supplies a ticket navigator and a ticket list source from one provider.
 */
package app.navigation;

public interface TicketDependencies {
  TicketNavigator getNavigator();

  TicketListSource getTicketSource();
}
