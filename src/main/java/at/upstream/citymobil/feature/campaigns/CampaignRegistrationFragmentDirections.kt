/*
 * Declares no navigation actions; the class cannot be instantiated and its companion is empty.
 */
package at.upstream.citymobil.feature.campaigns

class CampaignRegistrationFragmentDirections private constructor() {
    companion object
}
