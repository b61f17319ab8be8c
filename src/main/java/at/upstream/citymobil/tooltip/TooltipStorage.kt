/*
 * Stores a global hide flag and one seen flag per tooltip key, prefixed with tooltip_, in the
 * given SharedPreferences.
 */
package at.upstream.citymobil.tooltip

import android.content.SharedPreferences
import at.upstream.common.PreferenceStore

class TooltipStorage(
    preferences: SharedPreferences
) : PreferenceStore(preferences) {

    var hideAllTooltips: Boolean by booleanPreference("hide_all", false)

    fun hasSeenTooltip(key: String): Boolean =
        preferences.getBoolean(tooltipKey(key), false)

    fun markTooltipSeen(key: String) {
        preferences.edit().putBoolean(tooltipKey(key), true).apply()
    }

    /**
     * Removes every entry in these preferences, not just tooltip flags; apply writes
     * asynchronously.
     */
    fun clearAll() {
        preferences.edit().clear().apply()
    }

    private fun tooltipKey(key: String) = "tooltip_$key"

    companion object
}
