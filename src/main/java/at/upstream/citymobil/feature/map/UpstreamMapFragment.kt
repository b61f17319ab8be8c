/*
 * Hosts a Google Map and keeps it in step with the app's reactive state. It draws nearby features
 * through MapMarkerManager and routes through RouteMapRenderer, and it moves the camera when
 * MapRepository asks. Setup runs in order: onAttach injects dependencies and gets the
 * activity-scoped view models, onViewCreated subscribes to the streams and requests the map, and
 * onMapReady wires the listeners, builds both drawers and sets mapReadySubject to true. User input
 * flows back the other way: marker, polyline, map and long clicks push selections into the view
 * models and MapStateHolder, and camera-idle events report the new centre so nearby data can
 * reload.
 */
package at.upstream.citymobil.feature.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.NearbyFeaturesViewModel
import app.monitor.model.NearbyFeaturesViewModel.SelectedFeature
import app.ui.binding.MapBinding
import location.GeoPoint
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.common.MarkerResource
import at.upstream.citymobil.common.latLng
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel.NearbyFilter
import at.upstream.citymobil.feature.map.MapMarkerManager.FeatureMarkerData
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.settings.MapSelectionFragment
import at.upstream.citymobil.repository.LocationRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapRepository.MapUpdate
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.repository.MapStateHolder.MapScreen
import at.upstream.citymobil.repository.MdlResourceRepository
import at.upstream.common.Optional
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.TravelMode
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.getOrNull
import at.upstream.common.setInvisible
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.TileOverlay
import com.jakewharton.rxbinding4.view.ViewLayoutChangeEvent
import com.jakewharton.rxbinding4.view.layoutChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import com.jakewharton.rxrelay3.BehaviorRelay
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.round

/**
 * Each map listener is registered on the map only in onMapReady, so none of these callbacks can
 * run before googleMap is set.
 */
class UpstreamMapFragment : BaseFragment(R.layout.fragment_map), OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
    companion object {
        /**
         * The argument bundle stays empty; the fragment's start-up state comes from injected
         * repositories and the activity intent instead.
         */
        fun newInstance() = UpstreamMapFragment().apply {
            arguments = Bundle().apply {}
        }
    }

    private val binding: MapBinding by viewBinding(MapBinding::bind)
    /**
     * Held so that updateMapLayer adds the basemap overlay at most once and can remove it again
     * when another layer is chosen.
     */
    private var tileOverlay: TileOverlay? = null

    @Inject
    lateinit var uiRepository: MapStateHolder

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var mdlRepository: MdlResourceRepository

    @Inject
    lateinit var locationRepository: LocationRepository

    /**
     * All four view models come from the activity's ViewModelProvider, so other fragments of the
     * same activity share these instances.
     */
    private lateinit var mapViewModel: ReverseGeocodeViewModel
    lateinit var routeViewModel: RouteViewModel
    private lateinit var monitorViewModel: NearbyFeaturesViewModel
    private lateinit var nearbyViewModel: NearbyViewModel
    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null

    /**
     * Set in onViewCreated when the activity intent carries a "feature" extra; onMapReady then
     * skips the move to the default location once and clears the flag.
     */
    private var skipReload: Boolean = false
    /**
     * Both drawers are created in onMapReady and stay null until then, which is why every use goes
     * through a null-safe call.
     */
    private var mapDrawer: MapMarkerManager? = null
    private var routeDrawer: RouteMapRenderer? = null
    /**
     * Measured in onMapReady and reused by onMapUpdate to restore the map padding before it
     * animates to a marker.
     */
    private var sheetPeekHeight: Int = 0
    private var searchBarHeight: Int = 0
    private var layoutHeight: Int = 0

    /**
     * Starts as false and turns true at the end of onMapReady. A BehaviorRelay replays its latest
     * value, so a subscriber that arrives later still sees the map as ready.
     */
    val mapReadySubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /**
     * Receives the rounded bearing on every camera move; the pipeline in onViewCreated uses it to
     * fade out the compass once north is held.
     */
    private val cameraBearingSubject: BehaviorRelay<Int> = BehaviorRelay.create<Int>()
    /**
     * Stores the last reason from onCameraMoveStarted. It starts as a developer animation, so an
     * idle event that comes before any recorded move does not trigger a gesture reload.
     */
    private var cameraMoveReason: Int = GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION

    /**
     * Turns on the my-location layer once the permission stream emits a grant.
     */
    private fun enableMyLocationOnMap(map: GoogleMap, @Suppress("UNUSED_PARAMETER") granted: Boolean) {
        @Suppress("MissingPermission")
        map.isMyLocationEnabled = true
    }

    /**
     * Markers are visible only on the Monitor and Detail screens; any other MapScreen hides them.
     */
    private fun applyScreenState(screen: MapScreen) {
        val showMarker = screen == MapScreen.Monitor || screen == MapScreen.Detail
        mapDrawer?.setVisibility(showMarker)
    }

    /**
     * Dependencies are injected and the view models resolved here, so they exist before
     * onViewCreated subscribes to them.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.mapFragmentComponent().inject(this)

        mapViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ReverseGeocodeViewModel::class.java)
        routeViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RouteViewModel::class.java)
        nearbyViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(NearbyViewModel::class.java)
        monitorViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(NearbyFeaturesViewModel::class.java)
        super.onAttach(context)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        Timber.i("onMapReady")
        // Every other method reads this field. Until this line runs, the camera, padding and layer
        // calls do nothing or return early.
        googleMap = map

        map.setOnCameraIdleListener(this)
        map.setOnCameraMoveListener(this)
        map.setOnCameraMoveStartedListener(this)
        map.setOnMarkerClickListener(this)
        map.setOnPolylineClickListener(this)
        map.setOnMapClickListener(this)
        map.setOnMapLongClickListener(this)

        // If permission is already granted, the location layer turns on at once. Otherwise the
        // app-wide locationPermission stream is watched until it emits true, and that subscription
        // lives until the fragment is destroyed.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.isMyLocationEnabled = true
        } else {
            destroyDisposables += App.instance.locationPermission
                .filter { isPermissionGranted(it) }
                .subscribe { enableMyLocationOnMap(map, it) }
        }

        setupMapControls()

        // Both drawers need the live map, so they can only be built at this point.
        mapDrawer = MapMarkerManager(requireContext(), map, mdlRepository)
        routeDrawer = RouteMapRenderer(map, routeViewModel)

        // The bottom padding reserves the bottom sheet's peek height and the marker padding
        // reserves the search bar. Both are handed to mapRepository, and its bottomPadding and
        // topPadding streams drive onPaddingChanged.
        sheetPeekHeight = LockableBottomSheetBehavior.peekHeight(requireActivity())
        searchBarHeight = resources.getDimensionPixelSize(R.dimen.height_home_search_bar_with_margin)
        mapRepository.updatePadding(sheetPeekHeight)
        mapRepository.updateMarkerPadding(searchBarHeight)

        // Applied again here because the call in onResume returns early while googleMap is still
        // null.
        updateMapLayer()
        // Readiness is published only after the listeners, drawers and padding are in place.
        mapReadySubject.accept(true)

        if (skipReload) {
            skipReload = false
        } else {
            // The camera first jumps to the default location at zoom 16, so the map shows a known
            // area straight away.
            val currentLocation = MapRepository.defaultLocation
            nearbyViewModel.updateLocation(currentLocation)
            mapRepository.postLocationReload(NearbyViewModel.LocationReloadEvent.Location(currentLocation))
            // The location stream below drops updates whose second flag is true, and takeUntil
            // completes after the first update that remains. That update moves the camera only
            // while locationPermitted is false; otherwise the stream ends without moving.
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16f))

            // first load of app, move to current location
            destroyDisposables += mapRepository.locationUpdates
                .filter { !it.second }
                .takeUntil { !it.second }
                .filter { !mapRepository.locationPermitted }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onCurrentLocationLoaded(it) },
                    { logLocationError(it) }
                )
        }
    }

    /**
     * Repeats the three default-location steps for a real fix: update the nearby location, post a
     * reload and jump the camera to zoom 16 without animation.
     */
    private fun onCurrentLocationLoaded(it: Pair<LatLng, Boolean>) {
        nearbyViewModel.updateLocation(it.first)
        mapRepository.postLocationReload(NearbyViewModel.LocationReloadEvent.Location(it.first))
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it.first, 16f))
    }

    private fun logLocationError(it: Throwable) {
        Timber.e(it)
    }

    override fun onResume() {
        super.onResume()
        // Screen-state subscriptions go into pauseDisposables. distinctUntilChanged skips repeats
        // of the same MapScreen, so marker visibility is reapplied only on a real screen change.
        pauseDisposables += uiRepository.routeState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe(
                { handleScreenState(it) },
                { logScreenStateError(it) }
            )
        // Reapplied on every resume, so a map layer chosen in settings while this fragment was
        // paused takes effect.
        updateMapLayer()
        // A change to either touch exploration or the route screen reruns setupMapControls,
        // because gesture settings and the locate button depend on both.
        pauseDisposables += Observables.combineLatest(
            uiRepository.touchExplorationState,
            uiRepository.routeState
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onMapSettingsChanged(it) }
    }

    @SuppressLint("MissingPermission")
    @Suppress("UNUSED_PARAMETER")
    private fun onMapSettingsChanged(it: Pair<Boolean, MapScreen>) {
        setupMapControls()
    }

    private fun handleScreenState(screen: MapScreen) {
        applyScreenState(screen)
    }

    private fun logScreenStateError(it: Throwable) {
        Timber.e(it)
    }

    /**
     * A non-null marker is highlighted and the camera animates to its feature, at the given zoom
     * or at the default of 16. A null marker clears the highlight and leaves the camera where it
     * is.
     */
    private fun showSelectedFeature(markerData: FeatureMarkerData?, zoom: Float? = null) {
        if (markerData != null) {
            mapDrawer?.selectFeature(markerData.getFeature())
            if (zoom != null) {
                updateCameraPosition(markerData.getFeature().feature.latLng, zoom = zoom)
            } else {
                updateCameraPosition(markerData.getFeature().feature.latLng)
            }
        } else {
            mapDrawer?.clearSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called once the map exists. Streams subscribed below may emit before that,
        // and their map-dependent handlers then act on null drawers or a null googleMap and do
        // nothing.
        mapFragment?.getMapAsync(this)
        // Each filter change re-centres the camera on the marker currently held in mapRepository.
        destroyDisposables += nearbyViewModel.selectedFilter
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNearbySelectionChanged(it) }, { logNearbySelectionError(it) })
        // Nearby items and the active filter are combined, so a change to either refilters the
        // markers. The result is handled on an io thread, not the main thread.
        destroyDisposables += Observables.combineLatest(
            nearbyViewModel.nearbyItems,
            nearbyViewModel.selectedFilter
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ onPtLocationsChanged(it) }, { logNearbyItemsError(it) })
        // Only Error resources pass through, and each one is shown as a snackbar.
        destroyDisposables += nearbyViewModel.nearbyMonitors
            .ofType(Resource.Error::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showSnackbarMessage(view, it) }, { logSnackbarError(it) })
        destroyDisposables += mapRepository.mapUpdates
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMapUpdate(it) }, { logMapUpdateError(it) })
        destroyDisposables += mapViewModel.addressResult
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSelectedAddressChanged(it) }, { logAddressError(it) })
        // Route results with their sort order, the selected route id and the screen are combined,
        // so any change to one of them redraws the routes.
        destroyDisposables += Observables.combineLatest(
            routeViewModel.searchResults,
            routeViewModel.selectedRouteId,
            uiRepository.routeState
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onRouteStateChanged(it) }, { logRouteStateError(it) })
        // Any emission fits the camera to the route bounds; the emitted value itself is not read.
        destroyDisposables += routeViewModel.onUpdateCamera
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onRouteUpdateCompleted(it) }, { logRouteUpdateError(it) })
        destroyDisposables += mapRepository.showMyLocation
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onShowMyLocationChanged(it) }, { logShowLocationError(it) })
        destroyDisposables += mapRepository.moveToLocation
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMoveToLocation(it) }, { logMoveToLocationError(it) })
        binding.ivCompass.setOnClickListener { onCompassClick(it) }
        binding.ivCurrLocation.setOnClickListener { onLocateButtonClick(it) }
        // Keeps layoutHeight equal to the view's measured height after each layout pass.
        destroyDisposables += view.layoutChangeEvents().subscribe({ onLayoutChanged(it) }, { logLayoutError(it) })
        // throttleLast samples at most one bearing per 100 ms, distinctUntilChanged drops repeats,
        // and debounce waits for 1 s of quiet. For example, if the user rotates back to north and
        // the bearing stays 0 for a second, onCompassVisibilityChanged(0) fades the compass out.
        destroyDisposables += cameraBearingSubject
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .debounce(1_000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCompassVisibilityChanged(it) }
        // Either padding changing reapplies both values together through updatePadding.
        destroyDisposables += Observables.combineLatest(
            mapRepository.bottomPadding,
            mapRepository.topPadding
        ) { bottomPadding, topPadding -> Pair(bottomPadding, topPadding) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onPaddingChanged(it) }, { logPaddingError(it) })

        // Only the presence of the extra is checked; skipReload is consumed later, when onMapReady
        // runs.
        if (requireActivity().intent.getSerializableExtra("feature") != null) {
            skipReload = true
        }
    }

    private fun onLayoutChanged(it: ViewLayoutChangeEvent) {
        layoutHeight = it.view.measuredHeight
    }

    private fun logLayoutError(it: Throwable) {
        Timber.e(it)
    }

    /**
     * Before animating to a marker, the padding is reset to the sheet peek height and search bar
     * height, so the marker is centred in the part of the map that is not covered.
     */
    private fun onMapUpdate(it: MapUpdate) {
        when (it) {
            is MapUpdate.AnimateToMarker -> {
                updatePadding(sheetPeekHeight, searchBarHeight)
                showSelectedFeature(it.marker, it.zoomLevel)
            }
            MapUpdate.DeselectSelectedMarker -> showSelectedFeature(null)
        }
    }

    private fun logMapUpdateError(it: Throwable) {
        Timber.e(it)
    }

    private fun onPaddingChanged(it: Pair<Int, Int>) {
        updatePadding(it.first, it.second)
    }

    private fun logPaddingError(it: Throwable) {
        Timber.e(it)
    }

    /**
     * Attaches the snackbar to the root view rather than to the map view itself.
     */
    private fun showSnackbarMessage(view: View, it: Resource.Error<*>) {
        SnackbarUtil.showThrowableError(view.rootView, it.error)
    }

    private fun logSnackbarError(it: Throwable) {
        Timber.e(it)
    }

    private fun isPermissionGranted(it: Boolean) = it

    /**
     * Only a settled bearing of 0 hides the compass, by fading its container over 600 ms. Non-zero
     * bearings are made visible directly in onCameraMove.
     */
    private fun onCompassVisibilityChanged(it: Int) {
        if (it == 0) {
            val transition: Transition = Fade()
            transition.duration = 600
            transition.addTarget(binding.ivCompass.parent as View)
            TransitionManager.beginDelayedTransition(binding.controls, transition)
            (binding.ivCompass.parent as View).setInvisible()
        }
    }

    /**
     * When getLocationStatus returns 1, the location is requested straight away. Any other status
     * is passed to LocationUtil.handleLocationStatus, whose callback enables the location layer
     * and then makes the same request.
     */
    private fun onLocateButtonClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val locationStatus = LocationUtil.getLocationStatus()
        if (locationStatus == 1) {
            @Suppress("MissingPermission")
            requestCurrentLocation()
        } else {
            LocationUtil.handleLocationStatus(activity as HomeActivity, locationStatus) {
                @Suppress("MissingPermission")
                googleMap?.isMyLocationEnabled = true
                requestCurrentLocation()
            }
        }
    }

    private fun onCompassClick(@Suppress("UNUSED_PARAMETER") v: View) {
        resetCompass()
    }

    private fun onShowMyLocationChanged(enabled: Boolean) {
        setMyLocationEnabled(enabled)
    }

    private fun logShowLocationError(it: Throwable) {
        Timber.e(it)
    }

    @SuppressLint("MissingPermission")
    private fun setMyLocationEnabled(enabled: Boolean) {
        googleMap?.isMyLocationEnabled = enabled
    }

    /**
     * Animates at the default zoom and reads the announcement only after the animation finishes.
     */
    private fun onMoveToLocation(it: LatLng) {
        updateCameraPosition(it, getString(R.string.accessibility_announcement_locate_monitor_search))
    }

    private fun logMoveToLocationError(it: Throwable) {
        Timber.e(it)
    }

    private fun onRouteUpdateCompleted(it: Int) {
        routeDrawer?.updateCameraBounds()
    }

    private fun logRouteUpdateError(it: Throwable) {
        Timber.e(it)
    }

    private fun logRouteStateError(it: Throwable) {
        Timber.e(it)
    }

    /**
     * result.first holds the routes grouped by travel mode and result.second holds the sort order.
     * An empty Optional becomes a null selected id.
     */
    private fun onRouteStateChanged(it: Triple<Pair<Resource<Map<TravelMode, List<Route>>>, RouteViewModel.SortOrder>, Optional<String>, MapScreen>) {
        val (result, selectedId, mapScreen) = it
        routeDrawer?.updateRoutes(result.first, selectedId.getOrNull(), result.second, mapScreen)
    }

    /**
     * Runs only when the geocode has data and a marker is selected. It builds a point feature at
     * the marker's position, named after the first address line, sets it on the marker and
     * publishes it as the selected feature.
     */
    private fun onSelectedAddressChanged(address: Resource<Address>) {
        val existingMarkerResource = mapRepository.markerState.value
        if (address.hasData && existingMarkerResource?.value != null) {
            val markerAddress = address.value
            // Strips the country suffix. For example, "Street 1, 1000 City, Country" with
            // countryName "Country" becomes "Street 1, 1000 City".
            val addressLine = markerAddress?.getAddressLine(0)?.replace(", ${markerAddress.countryName}", "")
            existingMarkerResource.value?.getFeature()?.feature?.latLng?.let { markerLocation ->
                val draggedFeature = LocationFactory.createPointFeature(
                    markerLocation.latitude,
                    markerLocation.longitude,
                    addressLine
                )
                // The description is also set to the address line, alongside the name passed to
                // the factory.
                draggedFeature.properties?.description = addressLine
                val item = MonitorFeatureDetailItem(draggedFeature)
                existingMarkerResource.value?.setFeature(item)
                monitorViewModel.selectedFeatureSubject.accept(
                    Resource.success(SelectedFeature(item))
                )
                // The sheet turns to the marker's detail, where its address shows.
                if (uiRepository.routeState.value == MapScreen.Monitor) uiRepository.setRouteState(MapScreen.Detail)
            }
        }
    }

    private fun logAddressError(it: Throwable) {
        Timber.e(it)
    }

    /**
     * Keeps only the items whose locationGroupId is among the filter's ids. A result with no value
     * becomes an empty list, and the second argument is true only for the PT filter.
     */
    private fun onPtLocationsChanged(it: Pair<Resource<List<MonitorFeatureDetailItem>>, NearbyFilter>) {
        val (result, selectedGroup) = it
        val locationGroupIds = selectedGroup.locationGroupIds
        val allMarkers = result.value?.filter {
            locationGroupIds.contains(it.feature.properties?.locationGroupId)
        }.orEmpty()
        mapDrawer?.updateFeatures(allMarkers, selectedGroup == NearbyFilter.PT)
    }

    private fun logNearbyItemsError(it: Throwable) {
        Timber.e(it)
    }

    private fun onNearbySelectionChanged(it: NearbyFilter) {
        moveToSelectedFeature()
    }

    private fun logNearbySelectionError(it: Throwable) {
        Timber.e(it)
    }

    /**
     * Coordinates are stored longitude first, so index 1 is the latitude. For example, [14.29,
     * 48.30] becomes LatLng(48.30, 14.29).
     */
    private fun moveToSelectedFeature() {
        val currentMarker = mapRepository.markerState.value
        currentMarker?.value?.getFeature()?.feature?.geometry?.coordinates?.let {
            updateCameraPosition(LatLng(it[1], it[0]))
        }
    }

    /**
     * The bottom margin of the control overlay follows the map's bottom padding, so the compass
     * and locate buttons stay above the sheet. Both horizontal sides use the same dimension.
     */
    private fun updatePadding(bottomPadding: Int, topPadding: Int) {
        Timber.d("watchme - updatemap $bottomPadding, $topPadding")
        setBottomMargin(bottomPadding)
        googleMap?.setPadding(
            resources.getDimensionPixelSize(R.dimen.map_horizontal_padding),
            topPadding,
            resources.getDimensionPixelSize(R.dimen.map_horizontal_padding),
            bottomPadding
        )
    }

    private fun setBottomMargin(bottomPadding: Int) {
        val params = binding.controls.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = bottomPadding
        binding.controls.layoutParams = params
    }

    /**
     * The built-in map controls are turned off because the fragment draws its own compass and
     * locate button. Pan, zoom and rotate gestures are off whenever touch exploration is on.
     */
    private fun setupMapControls() {
        val accessibilityEnabled = uiRepository.isTouchExplorationEnabled()
        googleMap?.uiSettings?.apply {
            this.isMapToolbarEnabled = false
            this.isZoomControlsEnabled = false
            this.isCompassEnabled = false
            this.isMyLocationButtonEnabled = false
            this.isTiltGesturesEnabled = false

            // map gestures are disabled while accessibility is enabled
            this.isScrollGesturesEnabled = !accessibilityEnabled
            this.isZoomGesturesEnabled = !accessibilityEnabled
            this.isRotateGesturesEnabled = !accessibilityEnabled
        }
        // Outside Monitor, the locate button is removed while touch exploration is on; on Monitor
        // it is always shown.
        if (uiRepository.routeState.value != MapScreen.Monitor) {
            (binding.ivCurrLocation.parent as View).setVisibleOrGone(!accessibilityEnabled)
        } else {
            (binding.ivCurrLocation.parent as View).setVisible()
        }
    }


    /**
     * Does nothing when there is no position or no map. Otherwise it animates to the given zoom,
     * 16 by default.
     */
    private fun updateCameraPosition(
        latLng: LatLng?,
        accessibilityAnnouncement: String? = null,
        cancelCallback: (() -> Unit)? = null,
        zoom: Float = 16f
    ) {
        if (latLng == null || googleMap == null) return
        Timber.i("updateCameraPosition $latLng")
        val cu = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        animateCamera(cu, accessibilityAnnouncement, cancelCallback = cancelCallback)
    }

    /**
     * Marker tags are string keys into mapDrawer. Only NORMAL pins select a feature, mark the
     * marker, reload nearby data and open Detail. Returning true consumes every click, so the
     * map's default click behaviour never runs.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.tag != null) {
            val markerData = mapDrawer?.getFeatureData(marker.tag as String)
            if (markerData?.getMarkerType() == MarkerResource.PinState.NORMAL) {
                monitorViewModel.selectedFeatureSubject.accept(
                    Resource.success(SelectedFeature(markerData.getFeature()))
                )
                mapRepository.selectMarker(markerData)
                mapRepository.postLocationReload(NearbyViewModel.LocationReloadEvent.Marker(markerData))
                uiRepository.setRouteState(MapScreen.Detail)
            }
        }
        return true
    }

    /**
     * Polyline tags are route ids; selecting one updates selectedRouteId, which the route stream
     * then redraws.
     */
    override fun onPolylineClick(polyline: Polyline) {
        val tag = polyline.tag
        if (tag != null) {
            routeViewModel.selectedRouteId.accept(Optional.ofNullable(tag as String))
        }
    }

    /**
     * Nearby data is reloaded only after a user gesture. The view model location, the drawers and
     * the locate icon are updated on every idle.
     */
    override fun onCameraIdle() {
        val cameraPosition = googleMap?.cameraPosition ?: return
        Timber.i("onCameraIdle $cameraPosition")

        if (cameraMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            mapRepository.postLocationReload(
                NearbyViewModel.LocationReloadEvent.Location(cameraPosition.target)
            )
        }
        nearbyViewModel.updateLocation(cameraPosition.target)
        mapDrawer?.onCameraChanged(cameraPosition)
        mapDrawer?.onLocationChanged(cameraPosition.target)
        updateLocateIcon(cameraPosition)
    }

    /**
     * The compass icon rotates opposite to the bearing so that it points north. The bearing is
     * rounded first, so 0.4° counts as north; the selected state ends false while the map is
     * rotated and true at north.
     */
    override fun onCameraMove() {
        val cameraPosition = googleMap?.cameraPosition ?: return

        val bearing = round(cameraPosition.bearing.toDouble()).toInt()
        binding.ivCompass.rotation = -cameraPosition.bearing
        binding.ivCompass.isSelected = bearing != 0

        if (bearing != 0) {
            (binding.ivCompass.parent as View).setVisible()
            binding.ivCompass.isSelected = false
        } else {
            binding.ivCompass.isSelected = true
        }
        cameraBearingSubject.accept(bearing)
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Remembered so that onCameraIdle can tell a user gesture from a move made by code.
        cameraMoveReason = reason
        when (reason) {
            // move by gesture
            GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> Timber.d("camMove Gesture")
            // move by animation (code)
            GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> Timber.d("camMove API")
            // move by code
            GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> Timber.d("camMove Animation")
        }
    }

    /**
     * With durationMs set to null, the map's default animation length is used.
     */
    private fun animateCamera(
        cu: CameraUpdate,
        accessibilityAnnouncement: String? = null,
        durationMs: Int? = null,
        cancelCallback: (() -> Unit)? = null
    ) {

        val callback = object : GoogleMap.CancelableCallback {
            // On finish, the caller's callback runs first and then the announcement is read. A
            // cancelled animation triggers neither.
            override fun onFinish() {
                cancelCallback?.invoke()
                accessibilityAnnouncement?.let {
                    view?.announceForAccessibility(accessibilityAnnouncement)
                }
            }

            override fun onCancel() {
                /* nothing */
            }
        }
        if (durationMs != null) {
            googleMap?.animateCamera(cu, durationMs, callback)
        } else {
            googleMap?.animateCamera(cu, callback)
        }
    }

    /**
     * On Monitor or Detail, a map tap returns to Monitor and publishes a loading resource as the
     * selected feature. Taps on every other screen are ignored.
     */
    override fun onMapClick(latLng: LatLng) {
        when (uiRepository.routeState.value) {
            MapScreen.Monitor, MapScreen.Detail -> {
                uiRepository.setRouteState(MapScreen.Monitor)
                monitorViewModel.selectedFeatureSubject.accept(Resource.loading(null))
            }
            else -> return
        }
    }

    override fun onMapLongClick(latLng: LatLng) {
        // The long-press marker starts without a feature. The reverse-geocode result arrives
        // through addressResult and is handled in onSelectedAddressChanged.
        mapViewModel.reverseGeocode(latLng)
        // Selects the new marker at the pressed point and posts a reload around it.
        FeatureMarkerData(
            null,
            latLng
        ).let {
            mapRepository.selectMarker(it)
            mapRepository.postLocationReload(
                NearbyViewModel.LocationReloadEvent.Marker(it)
            )
        }
    }

    private fun setMapStyle(@RawRes styleRes: Int) {
        Timber.d("setMapStyle() called with: styleRes = [$styleRes]")
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), styleRes))
    }

    /**
     * Reads the "map_layer" preference, defaulting to GoogleStreet. The detailed style is used
     * only for GoogleStreetDetailed, and the satellite map type only for GoogleSatellite. BaseMap
     * adds a tile overlay at zIndex -1 once; any other choice hides and removes that overlay.
     */
    private fun updateMapLayer() {
        val map = googleMap ?: return

        val selection = PreferenceHelper.preferences.getString(
            "map_layer",
            MapSelectionFragment.MapType.GoogleStreet.code
        )

        setMapStyle(
            if (selection == MapSelectionFragment.MapType.GoogleStreetDetailed.code) R.raw.map_style_detailed else R.raw.map_style
        )

        if (selection == MapSelectionFragment.MapType.GoogleSatellite.code) {
            map.mapType = GoogleMap.MAP_TYPE_SATELLITE
        } else {
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
        }

        if (selection == MapSelectionFragment.MapType.BaseMap.code) {
            if (tileOverlay == null) {
                HiDpiBasemapTileProvider().run {
                    getTileOverlayOptions(activity).zIndex(-1f).let {
                        tileOverlay = map.addTileOverlay(it)
                    }
                }
            }
        } else {
            tileOverlay?.isVisible = false
            tileOverlay?.remove()
            tileOverlay = null
        }
    }

    private fun onLocationReceived(it: GeoPoint) {
        val currentLocation = LatLng(it.latitude, it.longitude)
        // Records the fix in mapRepository first, then animates to it and reloads nearby data
        // there.
        mapRepository.updateCurrentLocation(currentLocation, false)
        reloadNearbyAt(currentLocation)
    }

    private fun reloadNearbyAt(currentLocation: LatLng) {
        Timber.d("watchme - mapfragment - $currentLocation")
        updateCameraPosition(
            currentLocation,
            getString(R.string.accessibility_announcement_locate_monitor_search)
        )
        mapRepository.postLocationReload(
            NearbyViewModel.LocationReloadEvent.Location(currentLocation)
        )
    }

    private fun onLocationError(it: Throwable) {
        Timber.e(it)
        fallbackToLastLocation()
    }

    /**
     * When there is no stored location, or the stored point is exactly 0.0, 0.0, the default
     * location is set first. Nearby data then reloads at whatever location mapRepository holds.
     */
    private fun fallbackToLastLocation() {
        mapRepository.locationUpdates.value?.let {
            if (it.first.latitude == 0.0 && it.first.longitude == 0.0) {
                mapRepository.updateToDefaultLocation()
            }
        } ?: mapRepository.updateToDefaultLocation()
        reloadNearbyAt(mapRepository.locationUpdates.value!!.first)
    }

    /**
     * With permission, locationPermitted is marked true and the last location is awaited for up to
     * 3 seconds. A timeout or error falls back through onLocationError; without permission, the
     * fallback runs at once.
     */
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mapRepository.locationPermitted = true
            destroyDisposables += locationRepository.observeLastLocation()
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onLocationReceived(it) },
                    { onLocationError(it) }
                )
        } else {
            fallbackToLastLocation()
        }
    }

    /**
     * At status 1 with a known location, the icon shows ic_locate when the camera is 200 m or more
     * from that location, so 150 m away shows ic_located. With no known location the icon is left
     * unchanged, and any other status shows ic_locate.
     */
    private fun updateLocateIcon(cameraPosition: CameraPosition) {
        val locationStatus = LocationUtil.getLocationStatus()
        if (locationStatus == 1) {
            val currentLocation = mapRepository.locationUpdates.value?.first ?: return
            binding.ivCurrLocation.setImageResource(
                if (DistanceUtil.distanceMeters(currentLocation, cameraPosition.target) >= 200) R.drawable.ic_locate else R.drawable.ic_located
            )
        } else {
            binding.ivCurrLocation.setImageResource(R.drawable.ic_locate)
        }
    }

    /**
     * Keeps the current target and zoom, sets bearing and tilt to 0, animates for 400 ms and
     * announces the reset when it finishes.
     */
    private fun resetCompass() {
        this.googleMap?.cameraPosition?.let {
            val cameraPosition = CameraPosition.Builder(it)
                .bearing(0f)
                .tilt(0f)
                .build()

            animateCamera(
                CameraUpdateFactory.newCameraPosition(cameraPosition),
                getString(R.string.accessibility_message_reset_compass),
                400
            )
        }
    }
}
