/*
 * Base Epoxy model whose subclasses bind an ItemViewHolder and inflate the ticket history end
 * layout by default.
 */
package app.ticket.items;

import at.upstream.linzmobil.R;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class TicketHistoryBaseModel extends EpoxyModelWithHolder<ItemViewHolder> {
  @Override
  public int getDefaultLayout() {
    return R.layout.ticket_history_end;
  }
}
