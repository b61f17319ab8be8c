/*
 * Shows one tooltip at a time, walking keys in constructor order, which the LinkedHashMap keeps.
 * ViewTooltips report attach and detach here, keyed by tooltip key. The flow starts once every key
 * has an attached view, it is not yet started and the manager is available. It then snapshots the
 * keys with a showable tooltip, and each tooltip's next action calls showNextTooltip with the same
 * iterator.
 */
package at.upstream.citymobil.tooltip

import kotlin.collections.LinkedHashMap

class TooltipFlow(
    val key: String,
    vararg tooltips: String,
) {
    private val views = LinkedHashMap<String, MutableList<ViewTooltip>>()
    private var manager: TooltipManager? = null
    private var currentTooltip: ViewTooltip? = null
    private var started = false

    init {
        tooltips.forEach { views[it] = ArrayList() }
    }

    val isManagerActive: Boolean
        get() = manager?.isAvailable == true

    val isCurrentShowing: Boolean
        get() = currentTooltip?.isShowing == true

    fun setManager(manager: TooltipManager) {
        this.manager = manager
    }

    fun setStarted(started: Boolean) {
        this.started = started
    }

    /**
     * A null viewId throws IllegalStateException, and detaching the current tooltip closes its
     * popup. Keys not given to the constructor are ignored after that. started is set before
     * showing, so later attaches do not restart the flow.
     */
    fun onTooltipAttachChanged(viewId: String?, attached: Boolean, tooltip: ViewTooltip) {
        checkNotNull(viewId) { "`viewId` not set" }
        if (tooltip === currentTooltip && !attached) {
            tooltip.dismiss()
            currentTooltip = null
        }
        val tooltips = views[viewId] ?: return
        if (!attached && tooltips.contains(tooltip)) {
            require(tooltips.remove(tooltip))
            return
        }
        if (!attached) return
        tooltips.add(tooltip)
        if (!started && !hasEmptyViewList && isManagerActive) {
            started = true
            showNextTooltip(
                views.filter { it.value.any(ViewTooltip::shouldShow) }.keys.iterator()
            )
        }
    }

    /**
     * Recurses past keys whose tooltips are all seen or off screen. canShowNext only says more
     * keys remain, and those may still be skipped.
     */
    fun showNextTooltip(iterator: Iterator<String?>) {
        if (!iterator.hasNext()) {
            currentTooltip = null
            return
        }
        val tooltips: MutableList<ViewTooltip> = views[iterator.next()]!!
        val next: ViewTooltip = selectTooltip(tooltips) ?: run {
            showNextTooltip(iterator)
            return
        }
        if (next.shouldShow) {
            val canShowNext = iterator.hasNext()
            currentTooltip = next
            next.show(canShowNext) { showNextTooltip(iterator) }
        } else {
            showNextTooltip(iterator)
        }
    }

    /**
     * Returns the showable tooltip nearest the top of the screen, ignoring any at y 0 or above.
     * Each y is copied into its pair before the next call overwrites location.
     */
    private fun selectTooltip(tooltips: List<ViewTooltip>): ViewTooltip? {
        val location = IntArray(2)
        return tooltips
            .filter { it.shouldShow }
            .map { tooltip ->
                tooltip.view.getLocationOnScreen(location)
                tooltip to location[1]
            }
            .sortedBy { it.second }
            .firstOrNull { it.second > 0 }
            ?.first
    }

    val hasEmptyViewList: Boolean
        get() = views.values.any { it.isEmpty() }
}
