/*
 * Builds the Epoxy list for a departure's detail screen: traffic-info cards, each followed by a
 * divider, and then either one item per distinct route or an empty placeholder. setItem stores the
 * disruptions, departure and listener in fields and schedules a build. buildModels reads only
 * those fields, so it shows whatever setItem last stored.
 */
package at.upstream.citymobil.feature.departure.detail.epoxy

import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoModel_
import at.upstream.citymobil.model.ui.departure.DepartureUiModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import com.airbnb.epoxy.EpoxyController
import app.departure3.DepartureItemModel
import app.departure3.EmptyDepartureModel
import layout.margin.DividerModel
import kotlin.comparisons.compareValues
import app.disruptions.TrafficInfoListener
import timber.log.Timber

class DepartureDetailController : EpoxyController() {
    private var listener: TrafficInfoListener? = null
    private var plannedDisruptions: List<TrafficInfoUiModel> = listOf()
    private var departure = DepartureUiModel.empty()

    // Highest priority first
    class PriorityComparator : Comparator<TrafficInfoUiModel> {
        override fun compare(lhs: TrafficInfoUiModel, rhs: TrafficInfoUiModel): Int {
            // The arguments are swapped so larger priorities sort first; priorities 1 and 3 come
            // out as 3, then 1.
            return compareValues(rhs.priority, lhs.priority)
        }
    }

    fun setItem(
        disruptions: List<TrafficInfoUiModel>,
        departure: DepartureUiModel,
        listener: TrafficInfoListener
    ) {
        this.plannedDisruptions = disruptions
        this.departure = departure
        this.listener = listener
        Timber.i("DepartureDetailController - setItems()")
        // The build runs after a 100 ms delay rather than at once, and reads the three fields set
        // above.
        requestDelayedModelBuild(100)
    }

    override fun buildModels() {

        // Planned disruptions come first in the sum, so when an id appears in both lists
        // distinctBy keeps the planned copy.
        buildTrafficInfoModels((plannedDisruptions + departure.trafficInfos)
            .distinctBy { it.id })

        // Traffic infos were already added above, so they still show above the empty placeholder.
        if (departure.departureDetails.isEmpty()) {
            Timber.d("LineDetail: no features found ")
            EmptyDepartureModel()
                .id("empty")
                .addTo(this)
            return
        }

        // Only the first detail per routeKey is kept, which also keeps each model id below unique.
        val distinctsDepartures = departure.departureDetails
            .distinctBy { it.routeKey }

        for (d in distinctsDepartures) {
            DepartureItemModel()
                .id("DepartureStopItem+${d.routeKey}")
                .item(d)
                .addTo(this)
        }
    }

    private fun buildTrafficInfoModels(trafficInfos: List<TrafficInfoUiModel>) {
        if (trafficInfos.isEmpty()) {
            return
        }

        for (info in trafficInfos.sortedWith(PriorityComparator())) {
            TrafficInfoModel_()
                .id("TrafficInfo", info.id)
                .showDescriptionExtra(!TrafficInfoUtil.nonDetailIds.contains(info.categoryId))
                .info(info)
                .listener(listener)
                .addTo(this)

            // A divider follows every info, including the last one.
            DividerModel()
                .id("divider_traffic_info", info.id)
                .marginStart(12)
                .marginEnd(12)
                .addTo(this)
        }
    }
}
