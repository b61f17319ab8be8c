/*
 * Shows a bottom sheet that lists nearby items, with a header of filter tabs, and keeps it in step
 * with view-model streams. Dependencies are injected and view models are fetched in onAttach, so
 * they are ready before onCreate binds them and builds the MonitorController. onViewCreated
 * inflates the tab header, sets up the sheet behavior, and subscribes to the streams that drive
 * tab highlighting, list content, accessibility labels and scrolling. While the fragment is
 * resumed, a timer reloads the detail every 40 seconds. Item clicks come back through
 * MonitorItemListener and update the view model, the map and the departure repository.
 */
package at.upstream.citymobil.feature.home.monitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.isInTrackedLocationGroup
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.favorites.FavoriteViewModel
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.home.monitor.epoxy.MonitorController
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.BottomSheetBinding
import app.ui.binding.TransportIconsBinding
import app.departure2.DepartureStopItem
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItem
import app.monitor.model.MonitorItemListener
import app.monitor.model.NearbyFeaturesViewModel
import timber.log.Timber

class MonitorFragment : BaseFragment(R.layout.fragment_monitor), MonitorItemListener {

  companion object {
    /**
     * An empty Bundle is set so that arguments is never null for this fragment.
     */
    fun newInstance() = MonitorFragment().apply { arguments = Bundle() }
  }

  private val binding: BottomSheetBinding by viewBinding(BottomSheetBinding::bind)

  @Inject
  lateinit var uiRepository: MapStateHolder

  @Inject
  lateinit var mapRepository: MapRepository

  @Inject
  lateinit var lineRepository: LineRepository

  @Inject
  lateinit var departureRepository: DepartureRepository

  @Inject
  lateinit var bottomSheetRepository: BottomSheetStateHolder

  @Inject
  lateinit var tooltipHandler: TooltipManager

  /**
   * Assigned by the header stub's inflate listener in onViewCreated; reading it before that
   * inflate throws UninitializedPropertyAccessException.
   */
  lateinit var stubBinding: TransportIconsBinding
  lateinit var monitorViewModel: NearbyFeaturesViewModel
  lateinit var nearbyViewModel: NearbyViewModel
  lateinit var controller: MonitorController
  lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>
  /**
   * Built in onViewCreated before the list subscription passes it to controller.setItems; it opens
   * the favorites screen on the STOP tab.
   */
  lateinit var onFavoriteEmptyClick: View.OnClickListener

  override fun onAttach(context: Context) {
    (requireActivity().application as App).appComponent.monitorComponent().inject(this)

    // The view models are scoped to the activity, so other fragments in the same activity receive
    // the same instances.
    nearbyViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
        NearbyViewModel::class.java)
    ViewModelProvider(requireActivity(), viewModelFactory).get(ReverseGeocodeViewModel::class.java)
    monitorViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
        NearbyFeaturesViewModel::class.java)
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Links the two view models before the controller is built, since the controller is given both
    // of them.
    monitorViewModel.bind(nearbyViewModel)

    val activity = requireActivity()
    controller = MonitorController(monitorViewModel, nearbyViewModel, activity)
  }

  override fun onResume() {
    super.onResume()

    // The first tick fires 40 seconds after resume and then every 40 seconds on the io scheduler,
    // so reloadDetail runs off the main thread.
    pauseDisposables +=
        Observable.interval(40, 40, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe({ monitorViewModel.reloadDetail() }, { Timber.e(it) })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // SETUP Bottomsheet header / tabs

    binding.bottomSheet.headerStub.setOnInflateListener { _, inflated ->
      stubBinding = TransportIconsBinding.bind(inflated)
    }
    // The inflate listener is set first, so stubBinding is assigned inside inflate() and is ready
    // for the click and tooltip code below.
    binding.bottomSheet.root.findViewById<ViewStub>(R.id.headerStub).apply {
      layoutResource = R.layout.item_home_monitor_tabs
      inflate()
    }

    // SETUP BOTTOMSHEET HANDLING

    bottomSheetBehavior =
        BottomSheetBehavior.from(binding.bottomSheet.container) as
            LockableBottomSheetBehavior<LinearLayout>


    // The callback passes sheet state changes to bottomSheetRepository and the two grapple views.
    bottomSheetBehavior.addBottomSheetCallback(
        LockableBottomSheetBehavior.BottomSheetSyncCallback(
            bottomSheetRepository,
            binding.bottomSheet.vBottomSheetGrapple,
            binding.bottomSheet.vBottomSheetGrappleBar
        )
    )
    binding.bottomSheet.rvBottomSheet.apply {
      layoutManager = LinearLayoutManager(activity)
      setControllerAndBuildModels(controller)
      setHasFixedSize(false)
    }
    val activity = requireActivity()
    // The peek height comes from the activity, which is the same one used for the list's layout
    // manager.
    bottomSheetBehavior.peekHeight = LockableBottomSheetBehavior.peekHeight(activity)

    // Applies the initial sheet state from the repository, taking the current touch exploration
    // setting into account.
    bottomSheetBehavior.updateState(
        binding.bottomSheet.vBottomSheetGrapple,
        bottomSheetRepository,
        uiRepository.isTouchExplorationEnabled()
    )

    destroyDisposables += bottomSheetRepository.stateEvents.subscribe { state ->
      if (!uiRepository.isTouchExplorationEnabled()) {
        bottomSheetBehavior.state = state
      }
    }

    // ## SETUP MONITOR LIST HEADER

    // TAB SELECTED HANDLING

    stubBinding.ivPt.setOnClickListener {
      nearbyViewModel.selectFilter(NearbyViewModel.NearbyFilter.PT)
    }
    stubBinding.bikeIcon.setOnClickListener {
      nearbyViewModel.selectFilter(NearbyViewModel.NearbyFilter.Bike)
    }
    stubBinding.carIcon.setOnClickListener {
      nearbyViewModel.selectFilter(NearbyViewModel.NearbyFilter.Car)
    }
    stubBinding.ivFavorite.setOnClickListener {
      nearbyViewModel.selectFilter(NearbyViewModel.NearbyFilter.Favorites)
    }
    onFavoriteEmptyClick = View.OnClickListener {
      startActivity(
          FavoritesActivity.createIntent(
              requireActivity(),
              tab = FavoriteViewModel.FavoriteTab.STOP.name
          )
      )
    }

    tooltipHandler.attachTooltip(
        Tooltips.Flow.monitorFlow.key, Tooltips.tabBarTooltip, stubBinding.ivPt
    )
    tooltipHandler.attachTooltip(
        Tooltips.Flow.monitorFlow.key, Tooltips.favoritesTooltip, stubBinding.ivFavorite
    )

    // Each emission locks the sheet expanded when the value is true and unlocks it when false, on
    // the main thread.
    destroyDisposables += uiRepository.touchExplorationState
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { enabled -> bottomSheetBehavior.setLockedExpanded(enabled) }

    destroyDisposables += nearbyViewModel.selectedFilter
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
              // Exactly one tab is selected: for example, filter Car sets only carIcon.isSelected
              // to true and the other three to false.
              with(stubBinding) {
                ivPt.isSelected = it == NearbyViewModel.NearbyFilter.PT
                bikeIcon.isSelected = it == NearbyViewModel.NearbyFilter.Bike
                carIcon.isSelected = it == NearbyViewModel.NearbyFilter.Car
                ivFavorite.isSelected = it == NearbyViewModel.NearbyFilter.Favorites
              }
            },
            {
              Timber.e(it)
            }
        )

    destroyDisposables +=
        monitorViewModel.nearbyListSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { it: Resource<List<MonitorItem>> ->
                  if (it.isSuccess) {

                    // The `!!` requires selectedFilter to already hold a value whenever a
                    // successful list arrives. For example, filter Bike picks the bike-stations
                    // label.
                    val labelRes: Int =
                        when (nearbyViewModel.selectedFilter.value!!) {
                          NearbyViewModel.NearbyFilter.PT -> R.string.accessibility_hint_list_item_name_stops__pl_other
                          NearbyViewModel.NearbyFilter.Bike -> R.string.accessibility_hint_list_item_name_bike_stations__pl_other
                          NearbyViewModel.NearbyFilter.Car -> R.string.accessibility_hint_list_item_name_car_and_co__pl_other
                          NearbyViewModel.NearbyFilter.Favorites -> R.string.accessibility_hint_list_item_name_favorites__pl_other
                        }

                    binding.bottomSheet.rvBottomSheet.contentDescription =
                        requireContext().getString(labelRes)
                  } else {
                    // A non-success resource clears the description, so a stale label from the
                    // previous filter is not read out.
                    binding.bottomSheet.rvBottomSheet.contentDescription = null
                  }
                  // Every resource is passed on, including non-success ones, so the controller
                  // decides how to render each state.
                  controller.setItems(it, this, onFavoriteEmptyClick)
                },
                {
                  Timber.e(it)
                }
            )

    destroyDisposables += monitorViewModel.locationGroupRequestSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
              // Each location group request scrolls the list back to its first item.
              binding.bottomSheet.rvBottomSheet?.scrollToPosition(0)
            },
            {
              Timber.e(it)
            }
        )
  }

  override fun onFeatureAction(
      feature: MonitorFeatureDetailItem,
      line: Line
  ) {

  }

  override fun onFeatureSelected(
      item: MonitorFeatureDetailItem,
      position: Int,
      line: Line?
  ) {
    // The collapsed state is pushed into stateHistory only for features outside a tracked location
    // group.
    if (!item.feature.isInTrackedLocationGroup) {
      bottomSheetRepository.stateHistory.push(BottomSheetBehavior.STATE_COLLAPSED)
    }
    monitorViewModel.selectFeature(item, line)
    // After the view model records the selection, the map is told to reload its location for the
    // selected item.
    mapRepository.postLocationReload(
        NearbyViewModel.LocationReloadEvent.FeatureSelected(
            item
        )
    )
  }

  override fun openDepartureDetail(feature: MonitorFeatureDetailItem, line: Line, flowKey: String?) {
    // The departure is stored in the repository before the detail activity starts, so it is
    // available when that activity opens. The cast to HomeActivity throws if the fragment is
    // hosted by any other activity.
    departureRepository.selectDeparture(Resource.success(DepartureStopItem(feature.feature, line)), flowKey)
    startActivity(Intent(activity as HomeActivity, DepartureDetailActivity::class.java))
  }

}
