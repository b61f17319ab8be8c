/*
 * Builds the Epoxy list for one line's detail screen: traffic notices first, each followed by a
 * divider, then rows for the line's stops. setItem stores the item and both listeners, then
 * schedules a rebuild. buildModels reads only that stored state, so setItem must run before any
 * build because lineListener is lateinit. A stop row is marked selected when its externalId equals
 * the id given to the constructor.
 */
package at.upstream.citymobil.feature.lines.detail.epoxy

import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoModel_
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import com.airbnb.epoxy.EpoxyController
import app.disruptions.TrafficInfoListener
import app.linedetail.LineDetailItem
import app.lines.LineListener
import app.line.stop.LineStopModel
import app.line.stop.LineStopStartModel
import layout.margin.DividerModel

class LineDetailController(private val selectedDetailItemId: String?) : EpoxyController() {

    private var item: LineDetailItem? = null
    private lateinit var lineListener: LineListener
    private var trafficInfoListener: TrafficInfoListener? = null

    private fun buildTrafficInfoModels(trafficInformation: List<TrafficInfoUiModel>) {
        if (trafficInformation.isEmpty()) return
        // Highest priority comes first; the sort is stable, so equal priorities keep their
        // incoming order.
        trafficInformation.sortedByDescending { it.priority }.forEach {
            TrafficInfoModel_().id("LineTrafficInfo", it.uuid)
                .info(it)
                .showDescriptionExtra(!TrafficInfoUtil.nonDetailIds.contains(it.categoryId))
                .listener(trafficInfoListener)
                .addTo(this@LineDetailController)

            DividerModel().id("LineDividerTrafficInfo", it.uuid).addTo(this@LineDetailController)
        }
    }

    override fun buildModels() {
        val item = this.item ?: return
        buildTrafficInfoModels(item.trafficInfos)
        // Without a line, the traffic notices still show but no stop rows are added.
        val line = item.line ?: return
        val data = item.features
        data.firstOrNull()?.let { start ->
            LineStopStartModel()
                .id("LineDetailStart+${start.properties?.externalId}")
                .item(start)
                .line(line)
                .lineListener(lineListener)
                .selected(start.properties?.externalId == selectedDetailItemId)
                .addTo(this)
        }

        // Skips the first feature, already shown as the start row, and also the last one; with
        // five features, index runs 0..2 over the second to fourth. Two or fewer features add no
        // middle rows.
        data.drop(1).dropLast(1).forEachIndexed { index, feature ->
            LineStopModel()
                .id("LineDetail+$index+${feature.properties?.externalId}")
                .item(feature)
                .line(line)
                .lineListener(lineListener)
                .selected(feature.properties?.externalId == selectedDetailItemId)
                .addTo(this)

        }
    }

    fun setItem(
        item: LineDetailItem?,
        lineListener: LineListener,
        trafficInfoListener: TrafficInfoListener? = null
    ) {
        this.item = item
        this.lineListener = lineListener
        this.trafficInfoListener = trafficInfoListener

        // Asks Epoxy for a build 150 ms later rather than building at once.
        requestDelayedModelBuild(150)
    }
}
