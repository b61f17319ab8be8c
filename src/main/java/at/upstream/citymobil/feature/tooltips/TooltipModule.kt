/*
 * Chooses which tooltip flows the app shows and builds the tooltip handler from them.
 * defaultTooltipFlows picks a list by the build's MODEL_TYPE, and that list is meant to be passed
 * to createTooltipHandler, which feeds it and the preferences into a Dagger component.
 */
package at.upstream.citymobil.feature.tooltips

import android.app.Application
import android.content.SharedPreferences
import at.upstream.citymobil.tooltip.DaggerTooltipComponent
import at.upstream.citymobil.tooltip.TooltipFlow
import at.upstream.linzmobil.BuildConfig

object TooltipModule {

    /**
     * The three listed model types get the monitor flow cut to the tab-bar tooltip alone, and
     * every other build gets the full monitor flow. The route flows are the same in both lists.
     */
    fun defaultTooltipFlows() = if (BuildConfig.MODEL_TYPE == "linzmobil" || BuildConfig.MODEL_TYPE == "salzburgmobil" ||
        BuildConfig.MODEL_TYPE == "klagenfurtmobil"
    ) {
        listOf(
            Tooltips.Flow.monitorShortFlow,
            Tooltips.Flow.routeFlow,
            Tooltips.Flow.routeSettingsFlow
        )
    } else {
        listOf(
            Tooltips.Flow.monitorFlow,
            Tooltips.Flow.routeFlow,
            Tooltips.Flow.routeSettingsFlow
        )
    }

    /**
     * Each call creates a new component instance and returns only its handler.
     */
    fun createTooltipHandler(
        application: Application,
        preferences: SharedPreferences,
        tooltipFlows: List<TooltipFlow>
    ) = DaggerTooltipComponent.factory()
        .create(
            applicationContext = application.applicationContext,
            preferences = preferences,
            tooltipFlows = tooltipFlows
        )
        .handler
}
