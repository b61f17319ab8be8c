package app.ticket.pill;

import app.offer.holder.ItemViewHolder;

import app.navigation.TicketInfo;

import java.util.List;

import org.threeten.bp.LocalDateTime;

/**
 * The first pill on the home screen: the tickets held, with their count as text.
 * Colour, icon, click and the binding come from {@link TicketPillBase}.
 */
public abstract class TicketPillMainBase extends TicketPillBase {
  public List<TicketInfo> tickets;
  /** When the pill was built; part of equals, so a new time rebinds it. */
  public LocalDateTime timestamp;

  @Override
  public void bind(ItemViewHolder holder) {
    String count = tickets == null ? "0" : String.valueOf(tickets.size());
    bindPill(holder, count, count);
  }
}
