/*
 * Offers no navigation actions: the private constructor and empty companion expose nothing.
 */
package at.upstream.ticketing.ui.payment

class PaymentOptionFragmentDirections private constructor() {

    companion object {
    }
}
