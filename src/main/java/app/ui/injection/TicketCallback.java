/*
 * Callback that receives the TicketInfo list loaded for a given TicketCategory.
 */
package app.ui.injection;

import at.upstream.citymobil.common.TicketUtil;

import java.util.List;

import app.navigation.TicketInfo;

public interface TicketCallback {

  void onTicketsLoaded(TicketUtil.TicketCategory category, List<TicketInfo> tickets);
}
