package app.monitor.model

import at.upstream.citymobil.api.model.lines.Line

/**
 * Clicks in the nearby list and in the stop detail list. The rows call the `on…Selected` /
 * `onMonitorItemClicked(item)` entries; each screen overrides the handlers it needs (the nearby list
 * [onFeatureSelected], [onFeatureAction], [openDepartureDetail]; the stop detail
 * [onMonitorItemClicked], [onLineClicked], [onDepartureClicked], [onLocationAttributeClicked]).
 */
interface MonitorItemListener {

    fun onFeatureSelected(item: MonitorFeatureDetailItem, position: Int, line: Line?) {}

    fun onMonitorItemClicked(item: MonitorFeatureDetailItem, position: Int, line: Line?) {}

    fun onFeatureAction(feature: MonitorFeatureDetailItem, line: Line) {}

    fun onLineClicked(feature: MonitorFeatureDetailItem, line: Line) {}

    fun openDepartureDetail(feature: MonitorFeatureDetailItem, line: Line, flowKey: String?) {}

    fun onDepartureClicked(feature: MonitorFeatureDetailItem, line: Line, stableId: String?) {}

    fun onLocationAttributeClicked(name: String?, value: String?) {}

    /** A row (stop, line of a stop) was chosen at [position]. */
    fun onLineViewSelected(item: MonitorFeatureDetailItem, position: Int, line: Line?) {
        onFeatureSelected(item, position, line)
        onMonitorItemClicked(item, position, line)
    }

    fun onItemSelected(item: MonitorFeatureDetailItem) = onLineViewSelected(item, -1, null)

    fun onMonitorItemClicked(item: MonitorFeatureDetailItem) = onLineViewSelected(item, -1, null)

    fun dispatch(item: MonitorFeatureDetailItem?) {
        item?.let(::onItemSelected)
    }

    /** A line of a stop was tapped. */
    fun onLineSelected(item: MonitorFeatureDetailItem, line: Line) {
        onFeatureAction(item, line)
        onLineClicked(item, line)
    }

    /** A direction of a line was tapped: its departures open. */
    fun onDirectionSelected(item: MonitorFeatureDetailItem, line: Line, direction: String?) {
        openDepartureDetail(item, line, direction)
        onDepartureClicked(item, line, direction)
    }
}
