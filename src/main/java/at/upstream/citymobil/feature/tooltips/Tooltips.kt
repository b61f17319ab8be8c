/*
 * Defines the tooltip texts by key and groups those keys into named flows. A flow stores only the
 * string keys of its tooltips, so each key it lists must match the key of a TooltipData here.
 */
package at.upstream.citymobil.feature.tooltips

import at.upstream.citymobil.tooltip.TooltipData
import at.upstream.citymobil.tooltip.TooltipFlow
import at.upstream.linzmobil.R

object Tooltips {
    val tabBarTooltip = TooltipData(
        key = "tabBar",
        textResId = R.string.toolTips_tabBar
    )
    val favoritesTooltip = TooltipData(
        key = "favorites",
        textResId = R.string.toolTips_favourites
    )
    val linesTooltip = TooltipData(
        key = "lines",
        textResId = R.string.toolTips_linesIcon
    )
    val routeButtonTooltip = TooltipData(
        key = "routeButton",
        textResId = R.string.toolTips_routeButton
    )
    val routeSettingsTooltip = TooltipData(
        key = "routeSettings",
        textResId = R.string.toolTips_routeSettings
    )

    /**
     * monitorFlow and monitorShortFlow share the key "monitor", so they are alternatives.
     * TooltipModule puts exactly one of them into each list it builds, depending on MODEL_TYPE.
     */
    object Flow {
        // Lists three tooltip keys: tab bar, lines and favorites.
        val monitorFlow = TooltipFlow(
            key = "monitor",
            tooltips = arrayOf(
                tabBarTooltip.key,
                linesTooltip.key,
                favoritesTooltip.key
            )
        )
        // Same flow key as monitorFlow, but with only the tab-bar tooltip.
        val monitorShortFlow = TooltipFlow(
            key = "monitor",
            tooltips = arrayOf(
                tabBarTooltip.key
            )
        )
        val routeFlow = TooltipFlow(
            key = "route",
            tooltips = arrayOf(routeButtonTooltip.key)
        )
        val routeSettingsFlow = TooltipFlow(
            key = "routeSettings",
            tooltips = arrayOf(routeSettingsTooltip.key)
        )
    }
}
