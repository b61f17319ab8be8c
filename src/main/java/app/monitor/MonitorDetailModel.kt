/*
 * Renders one line's departures at a stop as a list row. When MonitorUtil.containsLine rejects the
 * line, the row is bound as a platform. Otherwise the item's realtime details are flattened,
 * filtered to this line and the favourite direction, and grouped per platform, line, operator,
 * direction and type; each group is handed to MonitorUtil by index to fill a line view and a
 * direction view. Epoxy calls bind, which creates the view binding before bindMonitorDetails runs,
 * and unbind resets the views so a recycled holder starts blank.
 */
package app.monitor

import androidx.core.view.isVisible
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.MonitorBinding
import at.upstream.citymobil.api.mapper.LocationDetailMapper
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.RealtimeData
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.Resource
import at.upstream.common.setVisibleOrGone
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import kotlin.math.floor

@EpoxyModelClass
abstract class MonitorDetailModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Its title is matched case-insensitively against each detail's line to pick the rows shown.
     */
    @EpoxyAttribute
    lateinit var line: Line

    @EpoxyAttribute
    lateinit var item: MonitorFeatureDetailItem

    /**
     * Passed to containsLine and matchesFavorite; the JvmName keeps the getter named
     * isHighlighted.
     */
    @EpoxyAttribute
    @get:JvmName("isHighlighted")
    var highlighted: Boolean = false

    @EpoxyAttribute
    var clickListener: MonitorItemListener? = null

    /**
     * Assigned in bind before bindMonitorDetails runs; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: MonitorBinding

    @EpoxyAttribute
    var showDivider: Boolean = true

    /**
     * Must run after bind has set binding; the divider visibility at the end is applied on both
     * branches.
     */
    fun bindMonitorDetails() {
        if (!MonitorUtil.containsLine(item, line, highlighted)) {
            MonitorUtil.bindPlatform(binding, clickListener, item, line)
        } else {
            binding.root.isVisible = true
            // Traffic infos come only from a non-null item.detail, wrapped as a successful
            // Resource for the mapper; a null detail gives an empty list.
            val trafficInfos: List<TrafficInfoUiModel> = item.detail.takeIf { it != null }?.let {
                LocationDetailMapper.extractTrafficInfos(Resource.success(it))
            } ?: emptyList()
            val detailFeatures = MonitorUtil.getDetailFeatures(item)
            if (detailFeatures != null) {

                // distinct drops details repeated across features before filtering, and the final
                // sort puts details with a null platform first, then platforms in natural string
                // order.
                val aiDetails = detailFeatures
                    // map-flatten to flat-list of RealTimeLine objects
                    .flatMap(FeatureDetailsExtractor)
                    .distinct()
                    // only items for current line of the MonitorLine group
                    .filter { it.line.equals(line.title, true) }
                    // only items for target direction
                    .filter { MonitorUtil.matchesFavorite(item, it.line, it.direction, highlighted) }
                    .sortedWith(PlatformComparator(nullsFirst(naturalOrder<String>())))

                // group by platform, line, operator, direction and type
                val directionPerPlatform = aiDetails.groupBy { detail ->
                    detail.platform + "+" + detail.line + "+" + detail.operatorCode + "+" + detail.direction + "+" + detail.type
                }.toSortedMap()

                // When the group count no longer matches the existing direction views, every view
                // is reset so the index-based binds below start from a blank container.
                if (directionPerPlatform.size != binding.directionsContainer.childCount) MonitorUtil.resetViews(
                    binding.root
                )

                if (directionPerPlatform.isNotEmpty()) {
                    // Middle index of the groups: for example, 5 groups give 2, and 4 groups also
                    // give 2. bindLineAt receives it together with each index.
                    val centerFrom = floor(directionPerPlatform.size / 2.0).toInt()
                    directionPerPlatform.keys.forEachIndexed { index, platform ->
                        directionPerPlatform[platform]?.run {
                            val realtimeDetails =
                                ArrayList(this) // creates a new object (independent of the parent collection)
                            // Merges the realtime data of every detail in the group, keeps one
                            // entry per countdown value and orders them ascending; for example,
                            // countdowns 7, 3, 7 become 3, 7.
                            val countdownInfos =
                                realtimeDetails.distinct().flatMap { it.realtimeData }.distinctBy { it.countdown }.sortedWith(
                                    CountdownComparator
                                )
                            // The group's first detail stands for the whole group, carrying the
                            // merged countdown list instead of only its own.
                            val biggestCountdownRt = realtimeDetails.firstOrNull()
                                ?.copy(realtimeData = countdownInfos)
                            MonitorUtil.bindLineAt(binding, item, clickListener, line, biggestCountdownRt, index, centerFrom)
                            MonitorUtil.bindDirectionView(
                                binding,
                                item,
                                clickListener,
                                line,
                                biggestCountdownRt,
                                trafficInfos,
                                index
                            )
                        }
                    }
                }
            }
        }
        binding.monitorDivider.root.setVisibleOrGone(showDivider)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Clears the views filled in bindMonitorDetails so a recycled holder shows nothing stale.
        MonitorUtil.resetViews(binding.root)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = MonitorBinding.bind(holder.itemView)
        bindMonitorDetails()
    }

    /**
     * A feature without properties or details yields an empty list. Otherwise each feature's
     * details are sorted by their line (Line order).
     */
    object FeatureDetailsExtractor : (Feature) -> List<RealtimeDetail> {
        override fun invoke(realtimeFeature: Feature): List<RealtimeDetail> =
            realtimeFeature.properties?.details?.sortedWith(RealtimeLineComparator) ?: emptyList()

        /**
         * Orders details by the value of toLine().
         */
        private object RealtimeLineComparator : Comparator<RealtimeDetail> by compareBy({ it.toLine() })
    }

    /**
     * Compares details only by platform, so the delegate decides where null platforms land;
     * bindMonitorDetails passes nullsFirst.
     */
    class PlatformComparator(private val delegate: Comparator<in String?>) : Comparator<RealtimeDetail> {
        override fun compare(first: RealtimeDetail?, second: RealtimeDetail?): Int =
            delegate.compare(first?.platform, second?.platform)
    }

    /**
     * Orders realtime data by countdown, ascending.
     */
    object CountdownComparator : Comparator<RealtimeData> by compareBy({ it.countdown })
}
