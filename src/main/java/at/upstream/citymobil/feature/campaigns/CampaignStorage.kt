/*
 * Records in shared preferences, for each campaign, whether it has been registered, using one
 * boolean key per campaign id.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.SharedPreferences
import at.upstream.common.PreferenceStore

class CampaignStorage(preferences: SharedPreferences) : PreferenceStore(preferences) {

    companion object {
        private const val CAMPAIGN = "campaign"
    }

    private fun campaignKey(campaignId: String): String {
        // For example, id "42" gives the key "campaign_42".
        return "${CAMPAIGN}_${campaignId}"
    }

    fun isCampaignRegistered(campaignId: String): Boolean {
        // Ids that were never marked return false.
        return preferences.getBoolean(campaignKey(campaignId), false)
    }

    fun markCampaignRegistered(campaignId: String) {
        // apply() updates memory at once and writes to disk asynchronously.
        preferences.edit().putBoolean(campaignKey(campaignId), true).apply()
    }
}
