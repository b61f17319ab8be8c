/*
 * Shows traffic-info disruptions in two tabs, realtime and planned, each backed by its own
 * DisruptionController and RecyclerView. onCreate injects the repository, sets up the tabs and
 * both lists (each setup asks the repository to reload), then subscribes to disruptionState and
 * infoState on the main thread. Each emission switches its tab's views among list, progress bar
 * and hint. The chosen tab is kept in selectedTab and applied again in onResume. Tapping an item
 * opens the planned-disruption detail screen for its id.
 */
package at.upstream.citymobil.feature.disruptions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.common.setPluralContentDescription
import at.upstream.citymobil.common.TrafficInfoGrouping
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.feature.disruptions.realtime.DisruptionController
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.ui.TabTextView
import at.upstream.linzmobil.R
import app.ui.binding.ActivityDisruptionBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlin.collections.toSortedMap
import app.disruptions.TrafficInfoListener
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class DisruptionActivity : BaseActivity(), TrafficInfoListener {

    /**
     * NONE skips locking; the binding is first built by setContentView in onCreate.
     */
    private val binding: ActivityDisruptionBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDisruptionBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var disruptionRepository: TrafficInfoRepository

    private lateinit var realtimeController: DisruptionController
    private lateinit var plannedCategoryController: DisruptionController
    /**
     * It is not written to the Bundle, so a recreated activity starts on Realtime again.
     */
    private var selectedTab = DisruptionTab.Realtime

    private fun onRealtimeTabClick(view: View) {
        selectRealtimeTab()
    }

    private fun onPlannedTabClick(view: View) {
        selectPlannedTab()
    }

    private fun showPlannedDisruptions(result: Resource<TrafficInfoResponse>) {
        // Only Success carries data; loading and error resources fall through to the visibility
        // branch below.
        val data = if (result is Resource.Success) result.data else null
        if (data != null && data.trafficInfos.isNotEmpty()) {

            // Maps category id to title; if an id repeats, toMap keeps the last title.
            val categoryTypes = data.trafficInfoCategories
                .map { it.id to it.title }
                .toMap()

            // The keys become category titles, null for an id with no category; if two categories
            // share a title, toMap keeps only the later group.
            val tis = data.trafficInfos
                .groupBy { it.trafficInfoCategoryId }
                .map { categoryTypes[it.key] to TrafficInfoUtil.toUiModels(it.value) }
                .toMap()

            // The groups are sorted by the natural order of their keys before being handed to the
            // controller.
            val groupedTIs = TrafficInfoGrouping.groupByPlannedCategory(tis).toSortedMap()
            plannedCategoryController.setItems(groupedTIs)
            binding.pbDisruptionsPlanned.setGone()
            binding.vgDisruptionsPlannedHint.setGone()
            binding.rvDisruptionsPlanned.setVisible()

            // The accessibility count is the number of categories in the response, not the number
            // of infos.
            binding.rvDisruptionsPlanned.setPluralContentDescription(data.trafficInfoCategories.size,
                R.plurals.accessibility_hint_list_item_name_disrupture_planned_categories
            )
            return
        }

        // Any case without usable data lands here: loading shows the progress bar, and everything
        // else, including a success with an empty list, shows the hint.
        if (result.isLoading) {
            binding.rvDisruptionsPlanned.setGone()
            binding.vgDisruptionsPlannedHint.setGone()
            binding.pbDisruptionsPlanned.setVisible()
        } else {
            binding.rvDisruptionsPlanned.setGone()
            binding.pbDisruptionsPlanned.setGone()
            binding.vgDisruptionsPlannedHint.setVisible()
        }
    }

    private fun onPlannedError(t: Throwable) {
        Timber.e(t)
    }

    private fun showRealtimeDisruptions(resource: Resource<TrafficInfoResponse>) {

        val data = if (resource is Resource.Success) resource.data else null
        if (data != null && data.trafficInfos.isNotEmpty()) {

            // groupBy keeps first-seen key order, so sorting by rank first orders the groups by
            // their lowest-ranked member.
            val sorted = data.trafficInfos
                .sortedBy { TrafficInfoUtil.rankOf(it.trafficInfoCategoryId) }

            val grouped = sorted
                .groupBy { TrafficInfoUtil.realtimeCategoryTitle(it.trafficInfoCategoryId) }
                .mapValues { (_, tis) -> TrafficInfoUtil.toUiModels(tis) }

            val groupedByRealtimeCat = TrafficInfoGrouping.groupByRealtimeCategory(grouped)

            realtimeController.setItems(groupedByRealtimeCat)
            binding.vgDisruptionsRealtimeHint.setGone()
            binding.pbDisruptionsRealtime.setGone()
            binding.rvDisruptionsRealtime.setVisible()

            // Unlike the planned tab, this count is the number of individual traffic infos.
            binding.rvDisruptionsRealtime.setPluralContentDescription(data.trafficInfos.size,
                R.plurals.accessibility_hint_list_item_name_disrupture_realtime
            )
            return
        }

        if (resource.isLoading) {
            binding.rvDisruptionsRealtime.setGone()
            binding.vgDisruptionsRealtimeHint.setGone()
            binding.pbDisruptionsRealtime.setVisible()
        } else {
            binding.rvDisruptionsRealtime.setGone()
            binding.pbDisruptionsRealtime.setGone()
            binding.vgDisruptionsRealtimeHint.setVisible()
        }
    }

    private fun onRealtimeError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * Only the planned controller is given this listener, so only planned items reach it; the
     * trafficInfo argument is not used.
     */
    override fun onTrafficInfoChanged(id: String, trafficInfo: TrafficInfoUiModel) {
        startActivity(PlannedDisruptionDetailActivity.createIdIntent(this, id))
    }

    private fun setupPlannedList() {
        // The planned list hides descriptions and forwards item clicks to this activity.
        plannedCategoryController = DisruptionController(showDescription = false, trafficInfoListener = this)
        binding.rvDisruptionsPlanned.layoutManager = LinearLayoutManager(binding.root.context)
        binding.rvDisruptionsPlanned.adapter = plannedCategoryController.adapter
        binding.rvDisruptionsPlanned.setHasFixedSize(true)

        // The reload is requested before onCreate subscribes to infoState.
        disruptionRepository.reloadTrafficInfo()
    }

    private fun setupRealtimeList() {
        realtimeController = DisruptionController()
        binding.rvDisruptionsRealtime.layoutManager = LinearLayoutManager(binding.root.context)
        binding.rvDisruptionsRealtime.adapter = realtimeController.adapter
        binding.rvDisruptionsRealtime.setHasFixedSize(true)
        disruptionRepository.reloadDisruptions()
    }

    private fun setupTabs() {
        binding.tvDisruptionRealtime.apply {
            updateTextAppearance()
            setOnClickListener { onRealtimeTabClick(it) }
        }

        binding.tvDisruptionPlanned.apply {
            updateTextAppearance()
            setOnClickListener { onPlannedTabClick(it) }
        }
    }

    enum class DisruptionTab {
        Realtime,
        Planned
    }

    /**
     * Injection runs before super.onCreate so the repository is set before the base class's
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setTitle(R.string.disruption_title)
        setDefaultNavigation()

        setupTabs()
        setupRealtimeList()
        setupPlannedList()

        // Both subscriptions are disposed through destroyDisposables; errors are only logged and
        // leave the current views unchanged.
        destroyDisposables += disruptionRepository.disruptionState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> showRealtimeDisruptions(result) },
                { throwable: Throwable -> onRealtimeError(throwable) }
            )

        destroyDisposables += disruptionRepository.infoState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> showPlannedDisruptions(result) },
                { throwable: Throwable -> onPlannedError(throwable) }
            )
    }

    override fun onResume() {
        super.onResume()
        // Selecting again on each resume restores the container visibility and calls trackScreen
        // every time the screen comes back.
        when (selectedTab) {
            DisruptionTab.Realtime -> selectRealtimeTab()
            DisruptionTab.Planned -> selectPlannedTab()
        }
    }

    private fun selectPlannedTab() {
        Timber.i("onTabPlannedSelected")
        selectedTab = DisruptionTab.Planned
        updateTabSelection(binding.tvDisruptionPlanned)
        trackScreen("PlannedDisruptions")
        // Switching tabs only swaps the two containers; each list keeps its own list, progress or
        // hint state.
        binding.flNotificationContainer.setGone()
        binding.flDisruptionsPlanned.setVisible()
    }

    private fun selectRealtimeTab() {
        Timber.i("onTabRealtimeSelected")
        selectedTab = DisruptionTab.Realtime
        updateTabSelection(binding.tvDisruptionRealtime)
        trackScreen("RealtimeDisruptions")
        binding.flDisruptionsPlanned.setGone()
        binding.flNotificationContainer.setVisible()
    }

    private fun updateTabSelection(selectedTab: TabTextView) {
        // Both tab views are passed, with the selected one as the receiver.
        selectedTab.setSelectedTab(listOf(binding.tvDisruptionPlanned, binding.tvDisruptionRealtime))
    }
}
