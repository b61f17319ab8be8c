/*
 * Static helpers that fill a TopInfoBarFragment's fields with its collaborators by direct
 * assignment, one field per helper. No checks or copies are made, so the fragment holds exactly
 * the passed references. Calls can come in any order, but all must finish before the fragment uses
 * them.
 */
package app.ui.injection;

import at.upstream.citymobil.feature.home.infobar.TopInfoBarFragment;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;

import app.navigation.TicketListSource;
import app.navigation.TicketNavigator;

public final class TopInfoBarFragmentInjector {

  public static void injectStore(TopInfoBarFragment instance, BottomSheetStateHolder store) {
    instance.bottomSheetRepository = store;
  }

  public static void injectMapRepository(TopInfoBarFragment instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  /**
   * A TicketListSource fills the ticketRepository field.
   */
  public static void injectConfig(TopInfoBarFragment instance, TicketListSource ticketRepository) {
    instance.ticketRepository = ticketRepository;
  }

  public static void injectSession(TopInfoBarFragment instance, TicketNavigator ticketing) {
    instance.ticketing = ticketing;
  }

  public static void injectTicketRepository(TopInfoBarFragment instance,
      MapStateHolder uiRepository) {
    instance.uiRepository = uiRepository;
  }
}
