/*
 * Declares a class that cannot be instantiated, holding only an empty companion object.
 */
package at.upstream.ticketing.ui.ticketing.buy

class TicketPreviewFragmentDirections private constructor() {
  companion object
}
