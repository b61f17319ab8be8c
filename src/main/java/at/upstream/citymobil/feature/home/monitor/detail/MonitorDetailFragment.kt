/*
 * Shows the detail of the feature selected in the activity-scoped NearbyFeaturesViewModel inside a
 * bottom sheet, with a swapped-in header view, an Epoxy list driven by MonitorDetailController and
 * a floating action button. The view model's selectedFeatureSubject, combined with
 * mdlRepository.resourcesDownloaded, rebuilds the header and list and pushes the selection into
 * currentDetail. Each currentDetail emission fires uiRepository.updateTicker, and every tick
 * redraws the button from currentDetail's latest value. The button's shown status and actions are
 * cached in fabDataSubject, which is what a click reads. onAttach must obtain the view model
 * before onCreate builds the controller, and onViewCreated must set bottomSheetBehavior before
 * onResume uses it.
 */
package at.upstream.citymobil.feature.home.monitor.detail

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
import at.upstream.citymobil.common.DetailActionUtil
import at.upstream.citymobil.common.DetailActionUtil.FabStatus
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.common.LocationAttributesUtil
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.latLng
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.common.ui.MonitorDetailHeaderView
import at.upstream.citymobil.common.ui.dialog.OfferDialogFragment
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.home.monitor.detail.epoxy.MonitorDetailController
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.repository.MdlResourceRepository
import at.upstream.common.Resource
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.base.BaseFragment
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import app.infocards.MonitorActionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.binding.DetailFabBinding
import app.ui.binding.FrameRootBinding
import app.departure2.DepartureStopItem
import detailaction.DetailActionModel
import detailaction.DetailActionModel.DetailActionType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.ui.models.ClickActionListener
import app.monitor.MonitorItemStopLineModel
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.monitor.model.NearbyFeaturesViewModel
import com.jakewharton.rxbinding4.view.globalLayouts
import timber.log.Timber

/**
 * Bottom-sheet monitor detail that also receives the list's item, departure, line and attribute
 * callbacks.
 */
class MonitorDetailFragment : BaseFragment(
    R.layout.fragment_detail
), MonitorItemListener,
    MonitorActionListener {

    /**
     * Binding of the fragment's root layout; the bottom sheet, its list and the button are reached
     * through it.
     */
    private val binding by viewBinding(DetailFabBinding::bind)
    /**
     * Set only by the header stub's inflate listener in onViewCreated, so it must not be read
     * before the view exists.
     */
    private lateinit var stubBinding: FrameRootBinding

    @Inject
    lateinit var detailRepository: LineRepository
    @Inject
    lateinit var departureRepository: DepartureRepository
    @Inject
    lateinit var uiRepository: MapStateHolder
    @Inject
    lateinit var mapRepository: MapRepository
    @Inject
    lateinit var mdlRepository: MdlResourceRepository
    @Inject
    lateinit var bottomSheetRepository: BottomSheetStateHolder

    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>
    private lateinit var controller: MonitorDetailController
    /**
     * Last button status and action set passed to showDetailActions; performFabAction reads its
     * value, so clicks act on what was last shown.
     */
    private val fabDataSubject = BehaviorSubject.create<DetailActionModel.Data>()
    /**
     * Latest selection from the combined stream, including Resource.success(null) when nothing is
     * selected; the ticker subscription redraws the button from it.
     */
    private val currentDetail = BehaviorSubject.create<Resource<MonitorFeatureDetailItem>>()

    /**
     * Fetched from the activity's ViewModelProvider, so this fragment shares the instance with
     * everything else that asks the same activity for it.
     */
    lateinit var monitorViewModel: NearbyFeaturesViewModel

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)

        val reverseGeocodeViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(
            ReverseGeocodeViewModel::class.java
        )

        // Must be assigned here because onCreate passes it to the controller.
        monitorViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            NearbyFeaturesViewModel::class.java
        )

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One controller per fragment instance; its adapter outlives view recreation and is
        // reattached in onViewCreated.
        controller =
            MonitorDetailController(
                monitorViewModel,
                this,
                mdlRepository
            )
    }

    override fun onResume() {
        super.onResume()
        // While accessibility is enabled the sheet is locked expanded; relies on
        // bottomSheetBehavior, which onViewCreated assigns before any resume.
        pauseDisposables += uiRepository.accessibilityEnabled
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled -> bottomSheetBehavior.setLockedExpanded(enabled) }
    }

    override fun onStart() {
        super.onStart()

        // Scrolls the list once per start, on the first selection change after the start; skip(1)
        // drops the value the subject holds on subscribe and take(1) ends the subscription
        // afterwards.
        stopDisposables +=
            monitorViewModel
                .selectedFeatureSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .skip(1) // skip the initial value
                .take(1)
                .subscribe(
                    { scrollToSelectedLine() },
                    { error -> Timber.e(error) }
                )

        // refresh the monitor every 40 seconds
        stopDisposables += Observable.interval(40L, 40L, TimeUnit.SECONDS)
            .subscribe({ monitorViewModel.reloadDetail() }, { e: Throwable ->
                Timber.e("onError: $e")
            })

        // Because currentDetail is a BehaviorSubject, subscribing on each start replays the last
        // selection and so fires one ticker tick straight away.
        stopDisposables +=
            currentDetail
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { uiRepository.updateTicker.onNext(System.currentTimeMillis()) },
                    { e: Throwable ->
                        Timber.e("onError: $e")
                    }
                )

        // Any tick, whether from currentDetail above or from other code pushing to updateTicker,
        // redraws the button; a null detail passes null to showMonitorItem, which hides it.
        stopDisposables +=
            uiRepository
                .updateTicker
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .hide()
                .subscribe(
                    { currentDetail.value?.let { showMonitorItem(it.data) } },
                    { e -> Timber.e("onError: $e") }
                )
    }

    override fun onStop() {
        super.onStop()

        // Stops the refresh interval, the scroll trigger and the ticker while the fragment is not
        // visible; onStart subscribes them again.
        stopDisposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // set header
            layoutBottomSheet.headerStub.setOnInflateListener { _, inflated ->
                stubBinding = FrameRootBinding.bind(inflated)
            }
            // The stub's layout is chosen in code here, so the header container layout must be set
            // before inflating.
            layoutBottomSheet.root.findViewById<ViewStub>(R.id.headerStub).apply {
                layoutResource = R.layout.view_detail_header_container
                inflate()
            }
        }

        with(binding.layoutBottomSheet) {
            // The cast throws unless the sheet's layout declares a LockableBottomSheetBehavior.
            bottomSheetBehavior = BottomSheetBehavior.from(root) as LockableBottomSheetBehavior<LinearLayout>
            // register the grapple callback
            bottomSheetBehavior.addBottomSheetCallback(
                LockableBottomSheetBehavior.BottomSheetSyncCallback(
                    bottomSheetRepository,
                    vBottomSheetGrapple,
                    vBottomSheetGrappleBar
                )
            )

            // calculate the peek height
            val peekHeight = LockableBottomSheetBehavior.peekHeight(requireActivity())
            // Peek height is derived from the activity before the stored sheet state is applied,
            // so a collapsed sheet uses the new height.
            bottomSheetBehavior.peekHeight = peekHeight

            // Restores the sheet state kept in bottomSheetRepository, taking touch exploration
            // into account.
            bottomSheetBehavior.updateState(
                vBottomSheetGrapple,
                bottomSheetRepository,
                uiRepository.isTouchExplorationEnabled()
            )

            // configure detail list
            rvBottomSheet.layoutManager = LinearLayoutManager(activity)
            // The adapter belongs to the controller from onCreate, so a recreated view shows the
            // same models.
            rvBottomSheet.setAdapterWithAutoDetach(controller.adapter)
            rvBottomSheet.setHasFixedSize(false)

            // Called here so the map is moved at most once per view.
            bindSelectedLocation()

            // hide fab at the beginning
            fabDataSubject.onNext(
                DetailActionModel.Data(
                    FabStatus.GONE
                )
            )

            // send each update to the header and the list
            destroyDisposables += Observables
                .combineLatest(
                    mdlRepository.resourcesDownloaded,
                    monitorViewModel
                        .selectedFeatureSubject
                        .map { resource ->
                            NearbyFeaturesViewModel.SelectedFeature(
                                resource.data?.feature,
                                resource.data?.line
                            )
                        }
                        .debounce(100L, TimeUnit.MICROSECONDS)
                        .distinctUntilChanged()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    pair.second.takeIf { it.feature != null }?.let { selected ->
                        val header = MonitorDetailHeaderView(requireActivity())
                        // The takeIf above ensures feature is non-null here.
                        header.setMonitorItem(selected.feature!!)
                        val headerContainer = stubBinding.root
                        // Clearing first keeps exactly one header in the container after each
                        // selection.
                        headerContainer.removeAllViews()
                        headerContainer.addView(header)

                        // Stop groups get the stops hint and every other group the offers hint,
                        // both read by accessibility services on the list.
                        val headerAccessibilityResource =
                            if (selected.feature.feature.properties?.locationGroupId in LocationGroupTypeUtil.stopGroupIds()) {
                                R.string.accessibility_hint_list_item_name_stops__pl_other
                            } else {
                                R.string.accessibility_hint_list_item_name_offers
                            }

                        binding.layoutBottomSheet.rvBottomSheet.contentDescription =
                            requireContext().getString(headerAccessibilityResource)

                        // The controller gets the new feature before the button is redrawn for it.
                        controller.setItem(selected.feature, this@MonitorDetailFragment)

                        showMonitorItem(selected.feature)
                    }

                    // Emitted even when no feature is selected, so the ticker subscription then
                    // hides the button.
                    currentDetail.onNext(Resource.success(pair.second.feature))
                },
                    { e: Throwable ->
                        Timber.e(e, "onError")
                    }
                )
        }
    }

    /**
     * Moves the map to the first successful selection, once, after the next global layout of the
     * view plus 25 ms. If the layout stream fails, onErrorComplete ends the inner Maybe without
     * moving the map. A success resource without data makes data!! throw, which goes to Timber::e.
     */
    private fun bindSelectedLocation() {

        // move the map to the first successfully selected feature once the view emits
        destroyDisposables += monitorViewModel
            .selectedFeatureSubject
            .filter { resource -> resource.isSuccess }
            .firstElement()
            .flatMap { resource ->
                requireView().globalLayouts()
                    .firstElement()
                    .delay(25L, TimeUnit.MILLISECONDS)
                    .onErrorComplete()
                    .map { _ -> resource.data!! }
            }
            .subscribe(
                { selected -> mapRepository.setSelectedLocation(selected.feature?.feature?.latLng) },
                Timber::e
            )
    }

    /**
     * Scrolls the list so the header of the selected line sits at the top. The stable id is turned
     * into the adapter's long id by passing it through a throwaway MonitorItemStopLineModel,
     * matching the id the controller gave that model. Example: if that model is at adapter
     * position 5, the list scrolls to 5 with offset 0.
     */
    private fun scrollToSelectedLine() {

        val recordedDetailWrapper = monitorViewModel.selectedFeatureSubject.value
        val lastDetail = recordedDetailWrapper?.data

        if (lastDetail?.feature == null) {
            Timber.i("Scroll: No item")
            return
        }

        // Without a selected line there is no target, and position 0 means no scroll.
        val linesPosition = if (lastDetail.line != null) {
            val lineHeaderStableId = MonitorDetailController.lineStableId(lastDetail.feature, lastDetail.line)
            val modelId = MonitorItemStopLineModel().id(lineHeaderStableId).id()
            val model = controller.adapter.getModelById(modelId)
            if (model != null) {
                val adapterPosition = controller.adapter.getModelPosition(model)
                // A model that is not in the adapter yields a negative position, which the check
                // below also treats as no scroll.
                if (adapterPosition < 0) {
                    Timber.e("Can't find the adapter position for the model")
                } else {
                    Timber.i("Scroll using provided line")
                }
                adapterPosition
            } else {
                Timber.e("Can't find the Epoxy model for the provided line $lineHeaderStableId")
                0
            }
        } else {
            0
        }

        // Position 0 is already the top, and negatives are not found, so only positive positions
        // scroll.
        if (linesPosition <= 0) {
            Timber.i("Scroll: Position is $linesPosition, not scrolling")
        } else {
            Timber.i("Scroll to position $linesPosition")
            (binding.layoutBottomSheet.rvBottomSheet.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                linesPosition,
                0
            )
        }
    }

    /**
     * Updates the button for one detail item, or hides it for null.
     */
    private fun showMonitorItem(monitor: MonitorFeatureDetailItem?) {
        if (monitor != null) {
            // a deep link attribute overrides the item's own detail actions
            monitor.feature.properties
                ?.locationAttributes
                ?.properties
                ?.find { it.name == "deepLink" }
                ?.value
                ?.let {
                    showDetailActions(
                        FabStatus.ACTION,
                        setOf(DetailActionModel(DetailActionType.DEEP_LINK))
                    )
                    // setOnClickListener returns Unit, so this let yields non-null and the elvis
                    // branch below runs only when no deepLink value exists.
                    binding.fab.setOnClickListener { performFabAction(monitor) }
                }
                ?: run {
                    val detailActions = monitor.detailActionModels
                    // The status is resolved from the item's actions; the container is hidden only
                    // when that status is GONE.
                    val fabStatus = DetailActionUtil.resolveStatus(detailActions)
                    showDetailActions(fabStatus, detailActions)
                    binding.rlFabDetailContainer.setVisibleOrGone(fabStatus != FabStatus.GONE)
                    binding.fab.setOnClickListener { performFabAction(monitor) }
                }
        } else {
            // Status GONE with the default empty action set, so fabDataSubject also records no
            // actions.
            showDetailActions(FabStatus.GONE)
            binding.rlFabDetailContainer.setVisibleOrGone(false)
        }
    }

    private fun showDetailActions(
        fabStatus: FabStatus,
        detailActions: Set<DetailActionModel>? = emptySet()
    ) {
        // Applies the status to the views first, then records it; a null action set is stored as
        // an empty set, so performFabAction can read its size directly.
        DetailActionUtil.applyStatus(binding, fabStatus, detailActions)
        fabDataSubject.onNext(
            DetailActionModel.Data(
                fabStatus,
                detailActions ?: emptySet()
            )
        )
    }

    /**
     * Runs one action for an item; a missing item or action is only logged.
     */
    private fun startDetailAction(
        detailItem: MonitorFeatureDetailItem?,
        detailAction: DetailActionModel?
    ) {
        if (detailAction == null || detailItem == null) {
            Timber.e("startDetailAction: $detailAction for item $detailItem")
            return
        }
        when (detailAction.detailActionType) {
            DetailActionType.DEEP_LINK -> {
                // Deep links are read again from the item's deepLink attribute, not from the
                // action model; if no intent can be built, nothing starts.
                detailItem.feature.properties?.apply {
                    locationAttributes?.apply {
                        properties
                        ?.find { it.name == "deepLink" }
                        ?.value
                        ?.let {
                            LocationAttributesUtil.createIntent(
                                "deepLink",
                                it
                            )
                            ?.apply {
                                startActivity(this)
                            }
                        }
                    }
                }
            }
            DetailActionType.CALL -> {
                // Call actions dial the phone number of the offer attached to the action.
                val phoneNumber = detailAction.offer?.phoneNumber

                if (phoneNumber != null) {
                    IntentUtil.dialPhone(
                        requireContext(),
                        phoneNumber
                    )
                } else {
                    Timber.e("Phonenumber is `null`")
                }
            }
            else -> {
                Timber.e("no action for detailActionType: ${detailAction.detailActionType}")
            }
        }
    }

    /**
     * Runs the button's action using the status and actions cached in fabDataSubject, not the
     * item's own actions.
     */
    private fun performFabAction(
        detailItem: MonitorFeatureDetailItem
    ) {
        val detailAction = fabDataSubject.value
        if (detailAction == null) {
            Timber.e("onActionButtonClicked: fabData empty")
            return
        }
        // Only ACTION status does anything; every other status falls to the empty branch.
        when (detailAction.fabStatus) {
            FabStatus.ACTION -> {
                val size = detailAction.detailActions.size
                when {
                    size == 0 -> {
                        Timber.e("onActionButtonClicked: no detail action found")
                        return
                    }
                    // A single action runs directly, whatever its type.
                    size == 1 -> {
                        startDetailAction(
                            detailItem,
                            detailAction.detailActions.firstOrNull()
                        )
                        return
                    }
                    else -> // several call offers are offered in a dialog
                        if (detailAction.detailActions.firstOrNull()?.detailActionType ==
                            DetailActionType.CALL
                        ) {
                            val dispatcher = object : ClickActionListener {
                                override fun onDetailActionClicked(detailAction: DetailActionModel) {
                                    startDetailAction(
                                        detailItem,
                                        detailAction
                                    )
                                }
                            }
                            // Without a fragment manager the dialog is silently skipped.
                            val fragmentManager = fragmentManager ?: return
                            OfferDialogFragment
                                .newInstance(
                                    detailAction.detailActions,
                                    dispatcher
                                )
                                .show(
                                    fragmentManager,
                                    MonitorDetailFragment::class.java.canonicalName
                                )
                        } else {
                            startDetailAction(
                                detailItem,
                                detailAction.detailActions
                                    .firstOrNull()
                            )
                        }
                }
            }
            else -> {

                // nothing to do for other fab states
            }
        }
    }

    /**
     * Tapping a stop-group item hands the feature to the favourite-stop screen; any other item
     * becomes the new selection.
     */
    override fun onMonitorItemClicked(
        item: MonitorFeatureDetailItem,
        position: Int,
        line: Line?
    ) {
        Timber.i("onMonitorItemClicked: ${item.id}")

        val clickedLocationGroupId =
            item.feature.properties?.locationGroupId

        if (clickedLocationGroupId in LocationGroupTypeUtil.stopGroupIds()) {
            // The host must be a HomeActivity; its favoriteRepository receives the feature before
            // AddFavoriteStopActivity starts, so that screen finds it there.
            requireActivity()
                .apply {
                (this as HomeActivity).favoriteRepository.featureState.onNext(Resource.success(item.feature))
                startActivity(
                    Intent(
                        this,
                        AddFavoriteStopActivity::class.java
                    )
                )
            }
        } else {
            // Emits on selectedFeatureSubject, which drives the header, list and button pipeline
            // set up in onViewCreated.
            monitorViewModel.selectFeature(item, line)
        }
    }

    override fun onDepartureClicked(
        feature: MonitorFeatureDetailItem,
        line: Line,
        stableId: String?
    ) {
        // The departure is stored in the repository before DepartureDetailActivity starts, so that
        // screen reads it from there.
        departureRepository.selectDeparture(
            Resource.success(
                DepartureStopItem(
                    feature.feature,
                    line
                )
            ), stableId
        )
        // Requires the fragment to be attached to a HomeActivity.
        val homeActivity = activity as HomeActivity
        startActivity(
            Intent(
                homeActivity,
                DepartureDetailActivity::class.java
            )
        )
    }

    /** A link or an attribute row of the detail list: handled like a tapped location attribute. */
    override fun onAction(type: String?, payload: String?) = onLocationAttributeClicked(type, payload)

    override fun onLocationAttributeClicked(name: String?, value: String?) {
        // A missing name or value is ignored.
        if (name == null || value == null) {
            return
        }

        // Starts an activity only when LocationAttributesUtil builds an intent for the pair.
        LocationAttributesUtil.createIntent(
            name,
            value
        )?.let(::startActivity)
    }

    /**
     * Line taps are ignored in this screen.
     */
    override fun onLineClicked(feature: MonitorFeatureDetailItem, line: Line) {
    }

    companion object {
        fun newInstance(): MonitorDetailFragment {
            return MonitorDetailFragment().apply {
                // Set to an empty bundle; the fragment reads no arguments.
                arguments = Bundle.EMPTY
            }
        }
    }
}
