/*
 * Offers no navigation actions: the private constructor and empty companion expose nothing.
 */
package at.upstream.ticketing.ui.profile

class ProfileFragmentDirections private constructor() {

    companion object {
    }
}
