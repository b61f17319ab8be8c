/*
 * Empty holder whose private constructor and empty companion allow no instances.
 */
package at.upstream.citymobil.feature.campaigns

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class CampaignOffersFragmentDirections private constructor() {
    companion object
}
