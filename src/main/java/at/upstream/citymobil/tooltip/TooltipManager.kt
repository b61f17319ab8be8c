/*
 * Links flows to storage and accessibility state: each flow gets this manager on construction, and
 * attachTooltip wires an anchor view to a flow through a new ViewTooltip. A flow can start only
 * while no accessibility service is enabled and no flow is showing a tooltip.
 */
package at.upstream.citymobil.tooltip

import android.view.View
import android.view.accessibility.AccessibilityManager

class TooltipManager(
    private val tooltipStorage: TooltipStorage,
    private val accessibilityManager: AccessibilityManager,
    tooltipFlows: List<TooltipFlow>
) {

    /**
     * Duplicate flow keys keep the last flow, and attachTooltip throws IllegalStateException for
     * unknown keys.
     */
    private val flows = tooltipFlows.onEach { it.setManager(this) }.associateBy { it.key }

    val isAvailable: Boolean
        get() = !isAccessibilityEnabled && !flows.values.any(TooltipFlow::isCurrentShowing)

    private val isAccessibilityEnabled: Boolean
        get() = accessibilityManager.isEnabled

    val areTooltipsEnabled: Boolean
        get() = !tooltipStorage.hideAllTooltips

    fun attachTooltip(tooltipFlowKey: String, tooltipData: TooltipData, anchorView: View) {
        val tooltipFlow = flows[tooltipFlowKey] ?: error("$tooltipFlowKey unknown")
        val viewTooltip = ViewTooltip(anchorView, tooltipData, tooltipFlow, tooltipStorage)
        anchorView.addOnAttachStateChangeListener(viewTooltip)
        viewTooltip.attach()
    }

    /**
     * Clears every stored value, hide_all included, and lets flows start again on the next attach
     * change.
     */
    fun resetAll() {
        tooltipStorage.clearAll()
        resetFlows()
    }

    private fun resetFlows() {
        flows.forEach {
            it.value.setStarted(false)
        }
    }

    fun setTooltipsEnabled(enabled: Boolean) {
        tooltipStorage.hideAllTooltips = !enabled
        if (enabled) {
            resetFlows()
        }
    }
}
