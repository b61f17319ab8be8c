/*
 * Puts the given TicketNavigator into the dialog's ticketing field, which the dialog then uses.
 */
package app.route.epoxy;

import at.upstream.citymobil.feature.route.detail.routeoffer.RouteOfferDialogFragment;

import app.navigation.TicketNavigator;

public final class RouteOfferDialogInjector {
  public static void inject(RouteOfferDialogFragment dialog, TicketNavigator ticketNavigator) {
    dialog.ticketing = ticketNavigator;
  }
}
