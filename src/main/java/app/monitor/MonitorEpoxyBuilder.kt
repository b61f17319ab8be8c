/*
 * Builds monitor rows into an Epoxy controller, one feature per addFeature call. Features in stop
 * groups become a title row, their filtered line rows and, when capped, a sublines row; other
 * features become one item row. Callers pass each entry's index and the total count so that
 * dividers go only between entries.
 */
package app.monitor

import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.ui.recyclerview.ClickableModel
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.isInTrackedLocationGroup
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyController
import layout.margin.DividerModel

class MonitorEpoxyBuilder(
    private val controller: EpoxyController,
    private val itemListener: MonitorItemListener
) {

    fun addFeature(
        item: MonitorFeatureDetailItem,
        index: Int,
        itemCount: Int,
        filter: NearbyViewModel.NearbyFilter? = null,
        maxShownLines: Int? = null
    ): Int {
        val feature = item.feature
        val properties = feature.properties
        if (properties?.locationGroupId in LocationGroupTypeUtil.stopGroupIds()) {
            // favorites without any favorite direction are not listed
            if (!item.favorite || !item.favoriteDirections.isNullOrEmpty()) {
                // Under the Favorites filter all matching lines are listed; otherwise at most 3
                // get their own rows.
                if (filter == NearbyViewModel.NearbyFilter.Favorites) {
                    addStopLines(item, filterFavorites = true)
                } else {
                    addStopLines(item, 3, false)
                }
            }
        } else {
            // maxShownLines is passed unchanged to setDistance2 for non-stop features.
            val distance = maxShownLines
            MonitorItemModel2()
                .id(feature.uniqueId)
                .item(item)
                .setDistance2(distance)
                .monitorItemListener(itemListener)
                .addTo(controller)
        }

        // add a separation divider between the entries, but do not add
        // a final divider after the last entry
        if (index != itemCount - 1 && !feature.isInTrackedLocationGroup) {
            DividerModel()
                .id("divider${feature.uniqueId}")
                .marginEnd(16)
                .marginStart(16)
                .addTo(controller)
        }
        return 0
    }

    private fun addStopLines(
        item: MonitorFeatureDetailItem,
        maxShownLines: Int? = null,
        filterFavorites: Boolean = false
    ) {
        val lineModels = MonitorUtil.buildLineModels(item)
        // Only lines for which matchesFavorite returns true are kept; filterFavorites is only
        // passed on to the row models.
        val filteredLineModels = lineModels.filter { model ->
            MonitorUtil.matchesFavorite(item, model.line.title)
        }
        // The title row is always added, even with no lines; a missing properties object gives an
        // empty title.
        MonitorStopTitleModel()
            .id("MonitorStopItemTitle-${item.feature.uniqueId}")
            .item(item)
            .setTitleText(item.feature.properties?.title ?: "")
            .setMonitorItemListener(itemListener)
            .addTo(controller)

        if (filteredLineModels.isEmpty()) {
            // A single placeholder row stands in when no line passes the filter.
            ClickableModel(R.layout.item_line_empty)
                .id("lineEmpty", item.feature.uniqueId)
                .addTo(controller)
        } else {
            // A null or non-positive cap falls through to the branch that lists every line.
            if (maxShownLines != null && maxShownLines > 0) {
                // size counts all filtered lines, not the shown ones: with 5 lines and a cap of 3,
                // rows 0 to 2 all satisfy index < 4 and show a divider before the sublines row.
                val size = filteredLineModels.size
                filteredLineModels
                    .take(maxShownLines)
                    .forEachIndexed { index, model ->
                        MonitorItemStopLineModel()
                            .id("MonitorItemStopLine-$index-${model.line.lineId}-${item.feature.uniqueId}")
                            .item(item)
                            .line(model.line)
                            .setFilterFavorites(filterFavorites)
                            .setMonitorItemListener(itemListener)
                            .setDividerShown(index < size - 1)
                            .addTo(controller)
                    }
                // Lines after the first 3 go into one sublines row; with 5 lines it holds the last
                // 2.
                val sublines = filteredLineModels.drop(3)
                if (sublines.isNotEmpty()) {
                    MonitorItemStopSublinesModel()
                        .id("MonitorItemStopSubLine-${item.feature.uniqueId}")
                        .item(item)
                        .sublines(sublines)
                        .setMonitorItemListener(itemListener)
                        .addTo(controller)
                }
            } else {
                val size = filteredLineModels.size
                // The last row gets no divider: with 4 lines, rows 0 to 2 show one.
                filteredLineModels.forEachIndexed { index, model ->
                    MonitorItemStopLineModel()
                        .id("MonitorItemStopLine-$index-${item.feature.uniqueId}")
                        .item(item)
                        .line(model.line)
                        .setFilterFavorites(filterFavorites)
                        .setMonitorItemListener(itemListener)
                        .setDividerShown(index < size - 1)
                        .addTo(controller)
                }
            }
        }
    }
}
