/*
 * Exposes tickets as an RxJava Observable that emits whole lists of TicketInfo.
 */
package app.navigation;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public interface TicketListSource {
  Observable<List<TicketInfo>> observeTickets();
}
