/*
 * Shows route search results in a bottom sheet, with a header of transport-mode tabs and a sort
 * dialog. onAttach injects dependencies and fetches activity-scoped view models, and onCreate
 * builds the list controller from the RouteViewModel. onViewCreated inflates the tab header, sets
 * up the sheet behavior and subscribes to view-model streams that drive the list, tab
 * highlighting, scrolling, the sort dialog and accessibility focus. State events from
 * BottomSheetStateHolder move the sheet only while touch exploration is off; while it is on, the
 * sheet can be locked expanded instead.
 */
package at.upstream.citymobil.feature.route.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.common.setPluralContentDescription
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import app.ui.binding.BottomSheetBinding
import app.ui.binding.TransportModeBinding
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.list.epoxy.RouteListController
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import at.upstream.util.contextMenu.ContextOptionDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.contextoption.ContextOptionItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

@StabilityInferred(parameters = 0)
class RouteListFragment :
    BaseFragment(R.layout.fragment_monitor) {

    /**
     * Set by the injection call in onAttach; supplies the touch-exploration flag and its stream.
     */
    lateinit var uiRepository: MapStateHolder

    lateinit var bottomSheetRepository: BottomSheetStateHolder

    /**
     * Assigned by the inflate listener in onViewCreated; the tab click listeners further down read
     * it, so the stub must be inflated before them or access throws.
     */
    lateinit var stubBinding: TransportModeBinding

    private val binding by viewBinding(BottomSheetBinding::bind)

    private lateinit var controller: RouteListController

    private lateinit var routeViewModel: RouteViewModel

    /**
     * Assigned in onViewCreated; the onResume subscription relies on that, because onResume
     * follows onViewCreated in the fragment lifecycle.
     */
    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>

    companion object {
        fun newInstance() =
            RouteListFragment().apply {
                // Arguments are an empty Bundle; the fragment reads nothing from them.
                this.arguments = Bundle()
            }
    }

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        // The result is discarded; the call only creates or retrieves the instance in the
        // activity's ViewModelStore.
        ViewModelProvider(requireActivity(), viewModelFactory).get(ReverseGeocodeViewModel::class.java)
        // Scoped to the activity, so every fragment of that activity asking for RouteViewModel
        // gets this same instance.
        routeViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RouteViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs routeViewModel, which onAttach has already set, since onAttach always precedes
        // onCreate.
        controller = RouteListController(requireContext(), routeViewModel)
    }

    override fun onResume() {
        super.onResume()
        // Subscribed again on every resume into pauseDisposables; an emission of true locks the
        // sheet expanded, false passes false to the lock.
        pauseDisposables += uiRepository.touchExplorationState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled ->
                this@RouteListFragment.bottomSheetBehavior.setLockedExpanded(enabled)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.bottomSheet.headerStub.apply {
            // The listener is registered before inflate() below so that stubBinding is assigned
            // during that synchronous inflation.
            setOnInflateListener { _, inflated ->
                stubBinding = TransportModeBinding.bind(inflated)
            }
        }
        // Looks up the same stub by id; layoutResource must be set before inflate(), which
        // replaces the stub with the tab layout.
        binding.bottomSheet.root.findViewById<ViewStub>(R.id.headerStub).apply {
            layoutResource = R.layout.item_route_tabs
            inflate()
        }
        bottomSheetBehavior =
            BottomSheetBehavior.from(binding.bottomSheet.container) as LockableBottomSheetBehavior<LinearLayout>
        val grapple = binding.bottomSheet.vBottomSheetGrapple
        val grappleBar = binding.bottomSheet.vBottomSheetGrappleBar
        bottomSheetBehavior.addBottomSheetCallback(
            LockableBottomSheetBehavior.BottomSheetSyncCallback(
                bottomSheetRepository,
                grapple,
                grappleBar
            )
        )
        val peekHeight = LockableBottomSheetBehavior.peekHeight(requireActivity())
        bottomSheetBehavior.peekHeight = peekHeight
        // Sets the starting state from the grapple view, the stored sheet state and whether touch
        // exploration is currently enabled.
        bottomSheetBehavior.updateState(
            grapple,
            bottomSheetRepository,
            uiRepository.isTouchExplorationEnabled()
        )

        // While touch exploration is enabled, state events are dropped, so a locked sheet is not
        // moved by them.
        destroyDisposables += bottomSheetRepository.stateEvents.subscribe { newState ->
            if (uiRepository.isTouchExplorationEnabled().not()) {
                bottomSheetBehavior.setState(newState)
            }
        }
        // Each emission is a pair destructured into routes and sort order; the controller gets
        // every emission, including non-success ones.
        destroyDisposables += routeViewModel.searchResults
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (routes, sortOrder) ->
                    controller.setData(routes, sortOrder)
                    // Only a successful result updates the list's content description, using the
                    // plural form for its count, e.g. 3 routes selects the plural string for 3.
                    if (routes is Resource.Success) {
                        binding.bottomSheet.rvBottomSheet.setPluralContentDescription(routes.value.size, R.plurals.accessibility_hint_list_item_name_routes)
                    }
                },
                { error -> Timber.e(error) }
            )

        // Every successful backward search scrolls to the top after 500 ms; delay runs on RxJava's
        // computation scheduler, and observeOn returns the scroll to the main thread.
        destroyDisposables += routeViewModel.backwardSearchState
            .ofType<Resource.Success<Unit>>()
            .map { it.value }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { scrollToTop() },
                { error -> Timber.e(error) }
            )

        // Same pattern as above, but each successful forward search scrolls to the last item.
        destroyDisposables += routeViewModel.forwardSearchState
            .ofType<Resource.Success<Unit>>()
            .map { it.value }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { scrollToBottom() },
                { error -> Timber.e(error) }
            )

        with(binding) {
            bottomSheet.rvBottomSheet.layoutManager = LinearLayoutManager(activity)
            bottomSheet.rvBottomSheet.setAdapterWithAutoDetach(controller.adapter)
            bottomSheet.rvBottomSheet.setHasFixedSize(false)
        }

        // Clicks only report the tab to the view model; the highlighted icon is set by the
        // selectedTab subscription below.
        stubBinding.ivPt.setOnClickListener { routeViewModel.selectTab(RouteViewModel.Tab.PT) }
        stubBinding.ivBike.setOnClickListener { routeViewModel.selectTab(RouteViewModel.Tab.Bike) }
        stubBinding.ivCar.setOnClickListener { routeViewModel.selectTab(RouteViewModel.Tab.Car) }
        stubBinding.ivWalk.setOnClickListener { routeViewModel.selectTab(RouteViewModel.Tab.Walk) }
        stubBinding.ivFavorite.setOnClickListener { routeViewModel.selectTab(RouteViewModel.Tab.Mixed) }

        destroyDisposables += routeViewModel.selectedTab
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { tab ->
                    stubBinding.ivPt.isSelected = tab == RouteViewModel.Tab.PT
                    stubBinding.ivBike.isSelected = tab == RouteViewModel.Tab.Bike
                    stubBinding.ivCar.isSelected = tab == RouteViewModel.Tab.Car
                    stubBinding.ivWalk.isSelected = tab == RouteViewModel.Tab.Walk
                    stubBinding.ivFavorite.isSelected = tab == RouteViewModel.Tab.Mixed
                },
                { error -> Timber.e(error) }
            )

        destroyDisposables += routeViewModel.clickedView
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Any emission opens the sort dialog; the emitted value is not used.
                    showSortingDialog()
                },
                { error -> Timber.e(error) }
            )

        destroyDisposables += routeViewModel.closeSignal
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Accessibility focus goes to the second visible child, falling back to the first;
                // with no children nothing is sent.
                binding.bottomSheet.rvBottomSheet.getChildAt(1)?.run {
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                } ?: binding.bottomSheet.rvBottomSheet.getChildAt(0)?.run {
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
    }

    private fun scrollToBottom() {
        // The guard keeps the target from becoming -1 on an empty adapter; with 5 items it scrolls
        // to position 4.
        if (!controller.adapter.isEmpty)
            binding.bottomSheet.rvBottomSheet.smoothScrollToPosition(controller.adapter.itemCount - 1)
    }

    private fun scrollToTop() {
        binding.bottomSheet.rvBottomSheet.smoothScrollToPosition(0)
    }

    private fun selectSortOption(name: String) {
        try {
            // valueOf throws IllegalArgumentException for a name that is not a SortOrder constant;
            // that case is caught and the sort order stays unchanged.
            val sortOrder = RouteViewModel.SortOrder.valueOf(name)
            routeViewModel.sortOrder.accept(sortOrder)
        } catch (e: IllegalArgumentException) {
            return
        }
    }

    private fun showSortingDialog() {
        val dialog = ContextOptionDialogFragment()
        // Each item id is a SortOrder enum name, which is what lets selectSortOption map the
        // chosen id back through valueOf.
        dialog.items =
            listOf(
                ContextOptionItem(
                    RouteViewModel.SortOrder.Departure.name,
                    getString(R.string.route_filter_departure_option),
                    R.drawable.time_of_departure_icon_selector_white
                ),
                ContextOptionItem(
                    RouteViewModel.SortOrder.Arrival.name,
                    getString(R.string.route_filter_arrival_option),
                    R.drawable.time_of_arrival_icon_selector_white
                ),
                ContextOptionItem(
                    RouteViewModel.SortOrder.Duration.name,
                    getString(R.string.route_filter_duration_option),
                    R.drawable.clock_small_icon_selector
                ),
                ContextOptionItem(
                    RouteViewModel.SortOrder.ChangeCount.name,
                    getString(R.string.route_filter_change_count_option),
                    R.drawable.change_icon_selector
                ),
                ContextOptionItem(
                    RouteViewModel.SortOrder.Co2.name,
                    getString(R.string.route_filter_co2_option),
                    R.drawable.co2_icon_selector
                )
            )
        // Preselects the current sort order; this is null when the relay holds no value yet.
        dialog.selectedValue = routeViewModel.sortOrder.value?.name
        dialog.compactLayout = true
        dialog.onItemSelected = { id ->
            Timber.d("selected context item: $id")
            selectSortOption(id)
        }
        // Shown under the tag "sortingDialog" in the fragment manager.
        dialog.show(requireFragmentManager(), "sortingDialog")
    }
}
