/*
 * Declares a class with a private constructor and an empty companion object.
 */
package at.upstream.ticketing.ui.ticketing

class TicketShopFragmentDirections private constructor() {
    companion object {
    }
}
