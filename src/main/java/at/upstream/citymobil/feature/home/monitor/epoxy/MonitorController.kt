/*
 * Turns a loading, empty or loaded list of monitor groups into Epoxy models for the nearby monitor
 * screen. setItems stores the resource and both listeners, then asks for a rebuild, and
 * buildModels picks a loading, empty or content branch. For content, addMonitors adds one title
 * per non-empty group, and addMonitorFeatures expands each feature. A nearby feature gets its own
 * title, its children filtered by the selected nearby filter and an optional partner block. Any
 * other feature goes straight to the shared builder.
 */
package at.upstream.citymobil.feature.home.monitor.epoxy

import android.content.Context
import android.view.View

import at.upstream.citymobil.common.isInDefaultLocationGroup
import at.upstream.citymobil.common.isNearbyFeature
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.common.Resource
import at.upstream.linzmobil.R

import layout.margin.DividerModel
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItem
import app.monitor.model.MonitorItemListener
import app.monitor.model.NearbyFeaturesViewModel
import app.monitor.MonitorEmptyModel
import app.monitor.MonitorEpoxyBuilder
import app.monitor.MonitorItemModel2
import app.monitor.MonitorLoadingModel
import app.monitor.MonitorTitleModel2

import com.airbnb.epoxy.EpoxyController

class MonitorController(
    private val monitorViewModel: NearbyFeaturesViewModel,
    private val nearbyViewModel: NearbyViewModel,
    private val context: Context
) : EpoxyController() {

    /**
     * Assigned only in setItems, together with items, so the models that read these listeners are
     * built after that call.
     */
    private lateinit var monitorItemListener: MonitorItemListener
    private lateinit var emptyClickListener: View.OnClickListener
    /**
     * Starts as a loading resource with no data until setItems replaces it.
     */
    private var items: Resource<List<MonitorItem>> = Resource.loading(null)

    private fun addMonitorFeatures(monitor: MonitorItem) {
        // One builder per monitor group, shared by all of that group's features and using this
        // controller and the current listener.
        val epoxyBuilder = MonitorEpoxyBuilder(
            controller = this,
            itemListener = monitorItemListener
        )
        monitor.feature.forEachIndexed { index, item ->
            if (item.feature.isNearbyFeature) {
                // Features in the default location group get the operator label put before their
                // own title.
                val titleText = if (item.feature.isInDefaultLocationGroup) {
                    "${context.getString(R.string.operator_wmstations)} ${item.feature.properties?.title}"
                } else {
                    item.feature.properties?.title
                }
                // The "nearbyTitle" prefix keeps this id apart from the partner row below, which
                // uses the bare uniqueId.
                MonitorTitleModel2()
                    .id("nearbyTitle${item.feature.uniqueId}")
                    .setTitleText(titleText)
                    .setItem(item)
                    .setMonitorItemListener(monitorItemListener)
                    .addTo(this)

                // keep only children matching the selected location groups or modalities
                val sortedFeatures = item.feature.properties?.children?.features
                    ?.filter {
                        // A child is kept if its location group or its modality is selected. For
                        // example, with group ids {3} and no modalities, only children in group 3
                        // remain. With no filter value both sets are empty, so every child is
                        // dropped.
                        val locationGroupIds =
                            nearbyViewModel.selectedFilter.value?.locationGroupIds ?: emptySet()
                        locationGroupIds.contains(
                            it.properties?.locationGroupId
                        ) || (nearbyViewModel.selectedFilter.value?.modalities ?: emptySet()).contains(
                            it.properties?.modality
                        )
                    } ?: emptyList()

                // Index and itemCount here count the filtered children only, not the outer feature
                // list.
                sortedFeatures
                    .forEachIndexed { index, feature ->
                        epoxyBuilder.addFeature(
                            item = MonitorFeatureDetailItem(feature = feature),
                            index = index,
                            itemCount = sortedFeatures.size,
                            filter = nearbyViewModel.selectedFilter.value,
                            maxShownLines = item.feature.properties?.distance
                        )
                    }
                // The partner row and its divider are added only when the feature has partners.
                if (item.feature.properties?.partners != null) {
                    if (sortedFeatures.isNotEmpty()) {
                        // The divider only separates listed children from the partner row, so it
                        // is left out when the filter removed every child.
                        DividerModel()
                            .id("divider${item.feature.uniqueId}")
                            .marginStart(16)
                            .marginEnd(16)
                            .addTo(this)
                    }
                    MonitorItemModel2()
                        .id(item.feature.uniqueId)
                        .item(item)
                        .setDistance2(item.feature.properties?.distance)
                        .monitorItemListener(monitorItemListener)
                        .addTo(this)
                }
            } else {
                // Index and itemCount come from the whole group list, which also counts any nearby
                // features in it.
                epoxyBuilder.addFeature(
                    item = item,
                    index = index,
                    itemCount = monitor.feature.size,
                    filter = nearbyViewModel.selectedFilter.value,
                    maxShownLines = item.feature.properties?.distance
                )
            }
        }
    }

    private fun addMonitors(data: List<MonitorItem>) {
        // Groups are laid out in list order, each title followed by its features.
        data.forEach { monitor ->
            // do not add any model if the monitor has no features
            if (monitor.feature.isEmpty()) return@forEach
            buildTitleModel(monitor)
            addMonitorFeatures(monitor)
        }
    }

    private fun buildTitleModel(
        item: MonitorItem,
        title: String? = null,
        subtitle: String? = null
    ) {
        // No title model is added when neither the argument nor the item supplies a non-empty
        // title.
        if (title.isNullOrEmpty() && item.title.isNullOrEmpty()) return
        MonitorTitleModel2()
            .id("title${item.id}")
            .setTitleText(title ?: item.title ?: "")
            .setSubtitleText(subtitle ?: item.subTitle)
            .addTo(this)
    }

    /**
     * Returns true after adding an empty-state model, which tells the caller to stop building.
     */
    private fun checkAndInitEmpty(data: List<MonitorItem>): Boolean {
        if (data.isEmpty()) {
            // Only the favorites empty state gets the click listener. The generic nearby message
            // is not clickable.
            if (nearbyViewModel.selectedFilter.value == NearbyViewModel.NearbyFilter.Favorites) {
                MonitorEmptyModel()
                    .id("emptyFav")
                    .emptyText(context.getString(R.string.monitor_empty_favorites))
                    .onClickListener(emptyClickListener)
                    .addTo(this)
            } else {
                MonitorEmptyModel()
                    .id("empty")
                    .emptyText(context.getString(R.string.monitor_no_nearby_pois))
                    .addTo(this)
            }
            return true
        }
        return false
    }

    override fun buildModels() {
        if (items.hasData) {
            val data = items.data ?: emptyList()
            // An empty list shows the empty state and returns before the request at the end.
            if (checkAndInitEmpty(data)) return
            addMonitors(data)
        } else if (items.isLoading) {
            MonitorLoadingModel().id("monitorLoading").addTo(this)
        } else {
            // For any other state, only an empty or missing list adds a model. A non-empty list
            // here adds nothing but still reaches the request below.
            if (checkAndInitEmpty(items.data ?: emptyList())) return
        }
        // Reached only after content, loading or the last branch with data. The empty-state
        // returns skip this request.
        monitorViewModel.locationGroupRequestSubject.accept(0L)
    }

    /**
     * All three values are replaced together before the rebuild, so buildModels never sees a new
     * resource with old listeners.
     */
    fun setItems(
        item: Resource<List<MonitorItem>>,
        listener: MonitorItemListener,
        emptyClickListener: View.OnClickListener
    ) {
        this.items = item
        this.monitorItemListener = listener
        this.emptyClickListener = emptyClickListener
        requestModelBuild()
    }
}
