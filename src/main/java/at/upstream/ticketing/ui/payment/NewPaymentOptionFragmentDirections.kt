/*
 * Cannot be instantiated; only its empty companion object can be reached.
 */
package at.upstream.ticketing.ui.payment

class NewPaymentOptionFragmentDirections private constructor() {
    companion object
}
