/*
 * An empty holder with a private constructor and a companion object that has no members.
 */
package at.upstream.citymobil.feature.partner

class PartnerListFragmentDirections private constructor() {
    companion object
}
