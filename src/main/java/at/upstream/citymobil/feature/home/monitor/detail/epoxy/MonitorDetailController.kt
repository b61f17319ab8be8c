/*
 * Builds the Epoxy model list for one monitor detail page from a MonitorFeatureDetailItem. setItem
 * stores the item and listener and requests a build; buildModels then picks one layout: a tracked
 * stop's title, lines and traffic infos; a nearby location's child places; or only the detail
 * attributes. Detail attributes come from the feature's info blocks if there are any, else from
 * its sorted meta attributes, else from an empty-state text. Every build ends by sending 0L to the
 * view model's locationGroupSubject. item and monitorItemListener are lateinit, so setItem must
 * run before the first build.
 */
package at.upstream.citymobil.feature.home.monitor.detail.epoxy

import at.upstream.citymobil.App
import at.upstream.citymobil.api.mapper.LocationDetailMapper
import at.upstream.citymobil.api.model.drawableResId
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Block
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.common.LocationAttributesUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.common.isInTrackedLocationGroup
import at.upstream.citymobil.common.isNearbyFeature
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.citymobil.repository.MdlResourceRepository
import at.upstream.common.Resource
import at.upstream.linzmobil.R
import app.infocards.MonitorActionListener
import app.infocards.MonitorDetailEmptyModel
import app.infocards.MonitorDetailListItemModel
import app.infocards.MonitorDetailStopTitleModel
import app.infocards.MonitorTrafficInfoDetailModel
import app.location.LinkBlockModel
import app.location.PartnerBlockModel
import app.location.TextBlockModel2
import app.monitor.MonitorEpoxyBuilder
import app.monitor.MonitorItemStopLineModel
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.monitor.model.NearbyFeaturesViewModel
import layout.margin.DividerModel

import com.airbnb.epoxy.EpoxyController

class MonitorDetailController(
    private val monitorViewModel: NearbyFeaturesViewModel,
    private val listener: MonitorActionListener? = null,
    private val mdlRepository: MdlResourceRepository
) : EpoxyController() {

    private lateinit var item: MonitorFeatureDetailItem
    private lateinit var monitorItemListener: MonitorItemListener

    private var partners: List<MobilityPartnerInfo>? = null

    /**
     * Uses exactly one source: info blocks win over meta attributes even when both exist, and
     * block ids come from the list index, so they stay stable only while the block order does.
     */
    private fun buildDetailAttributesList() {
        val attributes = item.feature.properties?.infos
        val metaAttributes = item.feature.properties?.locationAttributes?.metaDescription

        if (!attributes.isNullOrEmpty()) {
            attributes.forEachIndexed { idx, attribute ->
                when (attribute) {
                    is Block.Text -> TextBlockModel2()
                        .id("block_$idx")
                        .textBlock(attribute)
                        .addTo(this)
                    is Block.Link -> LinkBlockModel()
                        .id("block_$idx")
                        .setLink2(attribute)
                        .setClickAction { listener?.onAction("url", attribute.url) }
                        .addTo(this)
                    is Block.Partner -> {
                        // Each child feature adds its partner code to the feature's own partner
                        // codes; codes with no entry in dataSetsByCode are dropped, and distinct
                        // removes a data set named twice.
                        val featurePartners = item.feature.properties?.children?.features?.map {
                            it.properties?.partner
                        } ?: listOf()
                        // If properties.partners is null, p is null and no partner block is added,
                        // even when child features name partners.
                        val p = item.feature.properties?.partners?.plus(featurePartners)?.mapNotNull {
                            mdlRepository.dataSetsByCode[it]
                        }?.distinct()
                        val partnerIcons = p?.associate { it.code to mdlRepository.getMobilityServiceIconFile(it.code) }
                            ?: mapOf()
                        // partnerIcons is empty when no code resolved to a data set, so the block
                        // is skipped then.
                        if (p != null && partnerIcons.isNotEmpty()) {
                            PartnerBlockModel()
                                .id("block_$idx")
                                .setIcon(attribute.pictogram.drawableResId)
                                .partners(p)
                                .partnerIcons(partnerIcons)
                                .setTitle(attribute.text)
                                .addTo(this)
                        }
                    }
                }
            }
        } else if (!metaAttributes.isNullOrEmpty()) {
            // The additionalLocationGroups attribute is never rendered, but it still counts toward
            // the size check below.
            metaAttributes.sortedWith(LocationAttributeComparator())
                .forEachIndexed { _, attribute ->
                    if (attribute.name == "additionalLocationGroups") return@forEachIndexed

                    // An attribute becomes a clickable link when createIntent returns an intent
                    // for its name, probed with an empty value; the click itself passes the real
                    // value.
                    if (LocationAttributesUtil.createIntent(attribute.name, "") != null) {
                        LinkBlockModel()
                            .id("detail-${attribute.name}-${attribute.title}-${item.feature.uniqueId}")
                            .setLocationAttribute(attribute)
                            .setClickAction { listener?.onAction(attribute.name, attribute.value) }
                            .addTo(this)
                    } else {
                        MonitorDetailListItemModel()
                            .id("detail-${attribute.name}-${item.feature.uniqueId}")
                            .setItem(attribute)
                            .setVehicleMap(item.feature.properties?.vehicles)
                            .addTo(this)
                    }
                }

            // With fewer than two meta attributes and at least one detail action, an empty model
            // without text is appended; e.g. one phone attribute plus actions gives two models.
            if (metaAttributes.size < 2 && item.detailActionModels.isNotEmpty()) {
                MonitorDetailEmptyModel()
                    .id("empty_filler")
                    .addTo(this)
            }
        } else {
            // Neither infos nor meta attributes: only the no-further-details text is shown.
            MonitorDetailEmptyModel()
                .id("empty")
                .setEmptyText(App.getAppContext().getString(R.string.monitor_no_further_details))
                .addTo(this)
        }
    }

    /**
     * Any feature that is neither tracked nor nearby gets only the detail attribute list.
     */
    private fun buildModelsInternal() {
        when {
            // Checked first, so a feature that is both tracked and nearby shows stop lines. A stop's
            // infos (attributes, partners) follow its lines, as a hub's follow its places.
            item.feature.isInTrackedLocationGroup -> {
                buildStopLineList()
                // Only infos are checked, so a tracked stop's meta attributes are never shown.
                if (item.feature.properties?.infos?.isNotEmpty() == true) buildDetailAttributesList()
            }
            item.feature.isNearbyFeature -> {
                //this is a location with its own detail page, showing sub-locations as closest places
                val closestFeatures = item.feature.properties?.children?.features?.sortedWith(
                    FeatureLocationGroupComparator()
                )
                // The builder adds models to this controller; it gets each place's index and the
                // total count.
                val epoxyBuilder = MonitorEpoxyBuilder(this, monitorItemListener)
                closestFeatures?.forEachIndexed { index, feature ->
                    epoxyBuilder.addFeature(
                        MonitorFeatureDetailItem(feature),
                        index,
                        closestFeatures.size
                    )
                }

                if (item.feature.properties?.infos?.isNotEmpty() == true) {
                    // The divider only separates places from infos, so it is left out when there
                    // are no places.
                    if ((closestFeatures?.size ?: 0) > 0) {
                        DividerModel()
                            .id("divider2${item.feature.uniqueId}")
                            .marginStart(16)
                            .marginEnd(16)
                            .addTo(this)
                    }
                    buildDetailAttributesList()
                }
            }
            else -> buildDetailAttributesList()
        }
    }

    private fun buildStopLineList() {
        // Line models come from MonitorUtil; the title model is added before them.
        val lineModels = MonitorUtil.buildLineModels(item)
        MonitorDetailStopTitleModel()
            .id("DetailStopTitle${item.id}")
            .item(item)
            .setMonitorItemListener(monitorItemListener)
            .addTo(this)

        // amount is the last index, so every line but the last gets a divider: 3 lines show
        // dividers after index 0 and 1. With no lines it is -1 and the loop does nothing.
        val amount = lineModels.size - 1
        lineModels.forEachIndexed { index, lineModel ->
            MonitorItemStopLineModel()
                .id(lineStableId(item, lineModel.line))
                .item(item)
                .line(lineModel.line)
                .setMonitorItemListener(monitorItemListener)
                .setDividerShown(index < amount)
                .addTo(this)
        }

        // traffic info
        if (item.detail != null) {
            // The detail is wrapped in a successful Resource because the extractor takes a
            // Resource.
            val trafficInfo = LocationDetailMapper.extractTrafficInfos(Resource.success(item.detail))
            buildTrafficInfoModels(trafficInfo)
        }
    }

    private fun buildTrafficInfoModels(trafficInfos: List<TrafficInfoUiModel>) {
        if (trafficInfos.isNotEmpty()) {

            // Keeps only categories listed in TrafficInfoUtil.allIds, ordered by ascending
            // priority.
            val filteredTrafficInfos = trafficInfos.filter { trafficInfo ->
                TrafficInfoUtil.allIds.contains(trafficInfo.categoryId)
            }.sortedWith(TrafficInfoPriorityComparator())

            // grouping based on status/title
            val grouped = filteredTrafficInfos.groupBy { it.details?.attributes?.status ?: it.title }
            // groupBy keeps the order in which keys first appear and the order inside each group,
            // so flattening puts infos that share a status (or a title, when the status is
            // missing) next to each other, ordered by their best-ranked member. E.g. A(priority 1,
            // status X), B(2, Y), C(3, X) gives A, C, B.
            val mergedList = grouped.flatMap { it.value }

            mergedList.forEachIndexed { i, trafficInfo ->
                MonitorTrafficInfoDetailModel()
                    .id("MonitorTrafficInfo${trafficInfo.uuid}")
                    .info(trafficInfo)
                    .addTo(this)
                // Dividers go between infos, never after the last one.
                if (i < (mergedList.size - 1)) {
                    DividerModel()
                        .id("divider_traffic_info${trafficInfo.uuid}")
                        .addTo(this)
                }
            }
        }
    }

    override fun buildModels() {
        buildModelsInternal()
        // Sent after the models are built, on every build.
        monitorViewModel.locationGroupSubject.accept(0L)
    }

    fun setItem(item: MonitorFeatureDetailItem, listener: MonitorItemListener) {
        this.item = item
        monitorItemListener = listener
        // Schedules buildModels; a later call replaces the item and listener used by the next
        // build.
        requestModelBuild()
    }

    companion object {
        /**
         * The id depends only on the feature's uniqueId, the line title and the operator text, so
         * a line keeps its model id across rebuilds while those stay the same.
         */
        fun lineStableId(item: MonitorFeatureDetailItem, line: Line) =
            "DetailStopLine${item.feature.uniqueId}_${line.title}_${line.operatorText}"
    }
}
