/*
 * Builds an Epoxy list of traffic infos grouped into titled sections, rebuilt whenever setItems
 * stores a new map. Each map entry, in iteration order, becomes a title model, sorted detail rows
 * and an end model.
 */
package at.upstream.citymobil.feature.disruptions.realtime

import app.disruptions.TrafficInfoListener
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoDetailModel_
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoTitleModel_
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import com.airbnb.epoxy.EpoxyController
import layout.margin.EndModel

class DisruptionController(
        private val showDescription: Boolean = true,
        private val trafficInfoListener: TrafficInfoListener? = null
) : EpoxyController() {

    /**
     * Must be set through setItems before any model build, otherwise reading it throws.
     */
    private lateinit var items: Map<String, List<TrafficInfoUiModel>>

    override fun buildModels() {
        for ((title, trafficInfos) in items) {
            buildTrafficInfoModels(title = title, trafficInfos = trafficInfos)
        }
    }

    fun setItems(items: Map<String, List<TrafficInfoUiModel>>) {
        this.items = items
        requestModelBuild()
    }

    private fun buildTrafficInfoModels(title: String, trafficInfos: List<TrafficInfoUiModel>) {
        TrafficInfoTitleModel_()
                .id("TrafficInfoTitle-$title")
                .title(title)
                .addTo(this)

        // Taken from the unsorted list, which has the same size as the sorted one, so only the
        // last sorted row hides its divider.
        val lastIndex = trafficInfos.lastIndex
        trafficInfos
                .sortedWith(FirstLineComparator())
                .forEachIndexed { index, model ->
                    val showIcon = model.categoryId in TrafficInfoUtil.liftIds
                    val showTimeInterval = model.categoryId == -1L

                    TrafficInfoDetailModel_()
                            .id("TrafficInfo${model.uuid}")
                            .info(model)
                            .showIcon(showIcon)
                            .showDivider(index != lastIndex)
                            .showDescription(showDescription || showIcon)
                            .showTimeInterval(showTimeInterval)
                            .trafficInfoListener(if (showIcon) null else trafficInfoListener)
                            .addTo(this)
                }

        EndModel()
                .id("TrafficInfoEnd-$title")
                .addTo(this)
    }

    // Orders traffic infos by their first affected line.
    private class FirstLineComparator : Comparator<TrafficInfoUiModel> {

        /**
         * compareValues puts null first, so infos with no lines sort ahead of those with lines.
         */
        override fun compare(o1: TrafficInfoUiModel, o2: TrafficInfoUiModel): Int {
            val line1 = o1.lines.orEmpty().firstOrNull()
            val line2 = o2.lines.orEmpty().firstOrNull()
            return compareValues(line1, line2)
        }
    }
}
