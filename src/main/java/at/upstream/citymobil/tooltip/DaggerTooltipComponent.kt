/*
 * Builds the tooltip objects by hand behind a factory: create hands the context, preferences and
 * flows to the constructor. The constructor makes one TooltipManager from a TooltipStorage over
 * the preferences, the accessibility manager from the context and the flows.
 */
package at.upstream.citymobil.tooltip

import android.content.Context
import android.content.SharedPreferences
import android.view.accessibility.AccessibilityManager

/**
 * The tooltip graph: storage on the given preferences, the system accessibility manager and the
 * flows, giving one TooltipManager (handler).
 */
class DaggerTooltipComponent private constructor(
    applicationContext: Context,
    preferences: SharedPreferences,
    tooltipFlows: List<TooltipFlow>,
) {
    /**
     * Made once when the component is created, so every read of handler returns this same manager.
     */
    val handler: TooltipManager = TooltipManager(
        TooltipStorage(preferences),
        applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager,
        tooltipFlows
    )

    class Factory {
        fun create(
            applicationContext: Context,
            preferences: SharedPreferences,
            tooltipFlows: List<TooltipFlow>,
        ): DaggerTooltipComponent = DaggerTooltipComponent(applicationContext, preferences, tooltipFlows)
    }

    companion object {
        @JvmStatic
        fun factory(): Factory = Factory()
    }
}
