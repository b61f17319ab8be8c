/*
 * Orders traffic infos by ascending priority, which is the order the monitor detail list sorts
 * them in before grouping.
 */
package at.upstream.citymobil.feature.home.monitor.detail.epoxy

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

class TrafficInfoPriorityComparator : Comparator<TrafficInfoUiModel> {
    override fun compare(a: TrafficInfoUiModel, b: TrafficInfoUiModel): Int = compareValues(a.priority, b.priority)
}
