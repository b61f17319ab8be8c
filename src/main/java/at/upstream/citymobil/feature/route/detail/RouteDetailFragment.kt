/*
 * Shows the details of the route selected in the shared RouteViewModel inside a lockable bottom
 * sheet, and sets up a floating action button for that route's offers. onAttach injects
 * dependencies and gets the activity-scoped view models, and onCreate builds the list controller,
 * so these must run first. onViewCreated then combines the search results with the selected id and
 * pushes the matched route into the controller. It also calls loadOffers for that route, which
 * sets the button's icon, label and click action. The controller's export callback reaches
 * exportRoute, which turns the map's chosen time into a request date and starts the share intent
 * it gets back.
 */
package at.upstream.citymobil.feature.route.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import at.upstream.citymobil.App
import at.upstream.citymobil.common.AddressUtil
import at.upstream.citymobil.common.DetailActionUtil
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import app.ui.binding.DetailFabBinding2
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.detail.epoxy.RouteDetailController
import at.upstream.citymobil.feature.route.detail.routeoffer.RouteOfferDialogFragment
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Optional
import at.upstream.common.Resource
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.base.BaseFragment
import at.upstream.common.DisposableDelegate
import at.upstream.common.asResource
import at.upstream.common.getOrNull
import at.upstream.common.setVisible
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.offer.RouteOffer

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxrelay3.BehaviorRelay
import com.squareup.moshi.Moshi

import detailaction.DetailActionModel

import app.traffic.info.TrafficInfoDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import app.disruptions.TrafficInfoListener

import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

import app.route.epoxy.getAccessibilityLabel
import app.route.epoxy.getIconRes
import app.route.epoxy.openOffer

import app.navigation.TicketNavigator

import timber.log.Timber

import app.contact.presenter.UpstreamApi

class RouteDetailFragment : BaseFragment(R.layout.fragment_route_detail_list) {

    /**
     * Bound to the fragment's view, so it is only usable between view creation and view
     * destruction.
     */
    private val binding by viewBinding(DetailFabBinding2::bind)
    @Inject
    lateinit var uiRepository: MapStateHolder
    @Inject
    lateinit var bottomSheetRepository: BottomSheetStateHolder
    @Inject
    lateinit var tracker: UpstreamApi
    @Inject
    lateinit var moshi: Moshi
    @Inject
    lateinit var ticketing: TicketNavigator

    private lateinit var routeViewModel: RouteViewModel
    lateinit var controller: RouteDetailController
    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>

    private val offerSubject: BehaviorRelay<DetailActionModel.Data> = BehaviorRelay.create()
    private var exportRoute: Disposable by DisposableDelegate()
    /**
     * Holds the latest offers subscription so that loadOffers can cancel it when a newer route
     * arrives.
     */
    private var offersRequest: Disposable? = null

    private fun loadOffers(route: Route) {
        // Cancels the previous route's offer request, so a late answer for an old route cannot
        // overwrite the button for the current one.
        offersRequest?.dispose()
        val request = routeViewModel.fetchRouteOffer(route)
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> response.offers }
            .asResource()
            .ofType<Resource.Success<List<RouteOffer>>>()
            .map { it.value }
            .subscribe({ offers ->
                binding.apply {
                    // Zero offers hides the button. One offer gets a primary-coloured button that
                    // opens it directly. Two or more get a grey button that opens a chooser
                    // dialog.
                    when (offers.size) {
                        0 -> container.visibility = View.GONE
                        1 -> {
                            val offer = offers.first()
                            container.setVisible()
                            fabDetail.setBackgroundResource(R.color.colorPrimary)
                            fabDetail.contentDescription = offer.getAccessibilityLabel(requireContext())
                            fabDetail.setImageResource(offer.getIconRes())
                            fabDetail.setOnClickListener { offer.openOffer(requireActivity(), ticketing) }
                        }
                        else -> {
                            container.setVisible()
                            fabDetail.setBackgroundResource(R.color.toolbar_grey)
                            // Web and app ticket shop offers count as a single option
                            val mapOfOptions = offers.groupBy { offer ->
                                if (offer is RouteOffer.TicketShopWebsite) {
                                    "ticketshop-app"
                                } else {
                                    offer.type
                                }
                            }
                            if (mapOfOptions.size == 1) {
                                fabDetail.setImageResource(offers.first().getIconRes())
                            } else {
                                fabDetail.setImageResource(R.drawable.ic_more)
                            }
                            fabDetail.contentDescription = requireContext()
                                .getString(R.string.accessibility_label_context_more)
                            fabDetail.setOnClickListener {
                                showOfferDialog(offers)
                            }
                        }
                    }
                    // Copies the button's content description into the visible label, so the label
                    // always matches the case chosen above.
                    root.findViewById<TextView>(R.id.tvFabDetail).text = fabDetail.contentDescription
                }

                // Adds bottom padding to the list only while the button can be shown. With no
                // offers, the padding is reset to zero.
                val bottomPadding = if (offers.isEmpty()) 0 else resources.getDimensionPixelSize(R.dimen.monitor_list_fab_padding_size)
                binding.bottomSheet.rvBottomSheet.let {
                    it.setPaddingRelative(it.paddingStart, it.paddingTop, it.paddingEnd, bottomPadding)
                }
            }, { e -> Timber.e(e) })
        offersRequest = request
        destroyDisposables += request
    }

    /**
     * Injection runs before the view model lookups and before super.onAttach. Both view models are
     * scoped to the activity, so this fragment shares their state with other screens of the same
     * activity.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        ViewModelProvider(requireActivity(), viewModelFactory)[ReverseGeocodeViewModel::class.java]
        routeViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[RouteViewModel::class.java]
        super.onAttach(context)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Opens the disruption detail screen. It builds the screen from the info's own fields when
        // a description is present, and otherwise lets the screen load the entry by id. Null line
        // titles are dropped, and missing lines become an empty list.
        val trafficInfoListener: TrafficInfoListener = object : TrafficInfoListener {
            override fun onTrafficInfoChanged(id: String, trafficInfo: TrafficInfoUiModel) {
                if (trafficInfo.description != null) {
                    startActivity(
                        PlannedDisruptionDetailActivity.createDetailIntent(
                            requireActivity(),
                            trafficInfo.title.orEmpty(),
                            trafficInfo.description,
                            trafficInfo.lines?.mapNotNull { it.title } ?: listOf()
                        )
                    )
                } else {
                    startActivity(
                        PlannedDisruptionDetailActivity.createIdIntent(
                            requireActivity(),
                            id
                        )
                    )
                }
            }
        }


        // Shows the traffic info in a dialog instead of opening a new screen.
        val trafficInfoDetailListener = object : TrafficInfoListener {
            override fun onTrafficInfoChanged(id: String, trafficInfo: TrafficInfoUiModel) {
                TrafficInfoDialog().show(requireActivity(), trafficInfo)
            }
        }
        // Needs routeViewModel, which onAttach sets before onCreate runs. Export clicks from the
        // list are routed back to exportRoute.
        controller = RouteDetailController(
            routeViewModel,
            trafficInfoListener,
            trafficInfoDetailListener,
            { route: Route -> exportRoute(route) }
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-subscribed on every resume. When touch exploration is enabled, the sheet is locked
        // open.
        pauseDisposables += uiRepository.touchExplorationState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { enabled: Boolean ->
                bottomSheetBehavior.setLockedExpanded(enabled)
            }
    }

    override fun onStop() {
        super.onStop()
        // Cancels a share request that is still running, so its intent is not started after the
        // fragment stops.
        exportRoute.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The layout must declare LockableBottomSheetBehavior on this container, otherwise this
        // cast throws.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.container) as LockableBottomSheetBehavior<LinearLayout>
        bottomSheetBehavior.addBottomSheetCallback(LockableBottomSheetBehavior.BottomSheetSyncCallback(
            bottomSheetRepository,
            binding.bottomSheet.vBottomSheetGrapple,
            binding.bottomSheet.vBottomSheetGrappleBar
        ))
        bottomSheetBehavior.setPeekHeight(LockableBottomSheetBehavior.peekHeight(requireActivity()))
        // Starts collapsed, with the grapple views and the state holder kept in step through the
        // callback added above.
        bottomSheetBehavior.updateState(binding.bottomSheet.vBottomSheetGrapple, bottomSheetRepository, uiRepository.isTouchExplorationEnabled(), BottomSheetBehavior.STATE_COLLAPSED)

        // Emits again whenever either the results or the selected id changes, once both have
        // emitted at least once.
        destroyDisposables += Observables.combineLatest(
            routeViewModel.searchResults,
            routeViewModel.selectedRouteId
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (results, selectedId) ->
                if (results.first is Resource.Success) {
                    // Flattens the route groups into one list. Nothing happens when there are no
                    // results.
                    val routes = results.first.value?.flatMap { it.value } ?: return@subscribe

                    // If no route has the selected id, for example when none is selected, the
                    // previous data stays shown.
                    val matchedRoute = routes.firstOrNull { it.uuid == selectedId.getOrNull() } ?: return@subscribe

                    controller.setData(matchedRoute)
                    loadOffers(matchedRoute)
                }
            }, { error ->
                Timber.e(error)
            })

        binding.bottomSheet.rvBottomSheet.apply {
            layoutManager = LinearLayoutManager(activity)
            // The adapter comes from the controller created in onCreate.
            setAdapterWithAutoDetach(controller.adapter)
            setHasFixedSize(false)
        }
        val origin = AddressUtil.getTitleOrFullAddress(uiRepository.originFeatureStateGetter.value?.getOrNull()?.feature?.properties)
        val destination = AddressUtil.getTitleOrFullAddress(uiRepository.destinationFeatureStateGetter.value?.getOrNull()?.feature?.properties)
        // Announces the trip's origin and destination. Each end uses its title or full address,
        // taken from the map state's current features.
        binding.bottomSheet.rvBottomSheet.contentDescription = context?.getString(R.string.accessibility_label_route_detail_from_to, origin, destination)

        offerSubject.accept(DetailActionModel.Data(DetailActionUtil.FabStatus.GONE))
    }

    private fun exportRoute(route: Route) {
        // The map's time selection. It can be absent, or can wrap an empty value.
        val now: Optional<MapStateHolder.TimeData>? = uiRepository.timeDataStateGetter.value
        // If the current-time flag is set, the current time is used. Otherwise selectedTime is
        // read as epoch milliseconds in the device zone; for example, 3600000 becomes
        // 1970-01-01T01:00 UTC shown with the device's offset.
        val arriveDate: OffsetDateTime? =
            if (now?.getOrNull()?.isCurrentTime == true) OffsetDateTime.now() else now?.getOrNull()?.let {
                Instant.ofEpochMilli(
                    it.selectedTime
                ).atZone(ZoneId.systemDefault()).toOffsetDateTime()
            }
        // Falls back to the current time when there is no time data.
        val requestDate = arriveDate ?: OffsetDateTime.now()

        val trackingHelper = RouteDetailExporter(requireContext(), moshi)
        // The arrival flag is true only when the time data says so, and false when it is missing.
        exportRoute = trackingHelper.shareRoute(route, requestDate = requestDate, arrival = now?.getOrNull()?.isArrival == true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The emitted value is the intent that is started here.
                requireActivity().startActivity(it)
            }, {
                Timber.e(it)
            })
    }

    private fun showOfferDialog(offers: List<RouteOffer>) {
        RouteOfferDialogFragment
            .newInstance(offers)
            .show(requireFragmentManager(), RouteDetailFragment::class.java.canonicalName)
    }

    companion object {
        fun newInstance(): RouteDetailFragment {
            val fragment = RouteDetailFragment()
            // Gives the fragment an empty arguments bundle, because it takes all its state from
            // the shared view models.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
