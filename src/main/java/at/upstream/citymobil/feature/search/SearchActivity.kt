/*
 * Shows the route search screen, whose chosen result or located position is written into shared
 * map, UI and bottom-sheet state before the activity finishes. Results come from a
 * SearchAggregator that queries favorites, history and the location API in that order. Picking a
 * result stores it as the route destination. Removing an item selects it on the map. The locate
 * button starts a one-shot location lookup. If permission is missing, the lookup fails or it times
 * out, the repository's current position or the default location is used instead.
 */
package at.upstream.citymobil.feature.search

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.transition.Fade
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.common.makeStatusBarTransparent
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.citymobil.feature.map.MapMarkerManager
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.LocationRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.dpToPx
import at.upstream.linzmobil.R
import at.upstream.search.BaseSearchActivity
import at.upstream.search.epoxy.SearchResultController
import at.upstream.search.providers.ApiSearchProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import location.GeoPoint
import app.monitor.model.MonitorFeatureDetailItem
import app.search2.LocationSearchApi
import app.search2.SearchAggregator
import app.search.history.saveToHistory
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SearchActivity : BaseSearchActivity() {

    companion object {
        /**
         * Both extras are always put, so onCreate always finds an extras bundle when started
         * through this intent; a null prefilledText leaves the search field untouched.
         */
        fun createIntent(ctx: Context, prefilledText: String?, transparent: Boolean): Intent {
            return Intent(ctx, SearchActivity::class.java).apply {
                putExtra("EXTRA_PRE_FILLED_TEXT", prefilledText)
                putExtra("EXTRA_TRANSPARENT", transparent)
            }
        }

        /**
         * Success path of locateUser: the fix becomes the current map location and is then
         * published through finishWithLocation, which closes the screen.
         */
        private fun onLocationReceived(activity: SearchActivity, point: GeoPoint) {
            val latLng = LatLng(point.latitude, point.longitude)

            activity.mapRepository.updateCurrentLocation(latLng, false)
            activity.finishWithLocation(latLng)
        }

        /**
         * Any error on the lookup, including the 3-second timeout, is logged and falls back to the
         * stored or default position, so the screen still finishes with a location.
         */
        private fun onLocationError(activity: SearchActivity, throwable: Throwable) {
            Timber.e(throwable)
            activity.resolveCurrentLocation()
        }

        private fun onLocateClick(activity: SearchActivity, view: View) {
            val locationStatus = LocationUtil.getLocationStatus()
            // Only status 1 locates immediately; every other status goes to
            // LocationUtil.handleLocationStatus, which gets retryLocate as its retry action.
            when (locationStatus) {
                1 -> activity.locateUser()
                else -> LocationUtil.handleLocationStatus(
                    activity,
                    locationStatus
                ) { retryLocate(activity = activity) }
            }
        }

        private fun retryLocate(activity: SearchActivity) {
            // Signals loading to the map before retrying, since the lookup can take up to the
            // 3-second timeout.
            activity.mapRepository.loadingState.onNext(true)

            activity.locateUser()
        }

        private fun applyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
            return view.apply {
                // Pushes the search bar below the status bar. For example, a 48 px top inset plus
                // 8 dp at density 2 (16 px) gives 64 px of padding. The insets are then consumed
                // so they are not applied again further down.
                updatePadding(top = insets.systemWindowInsetTop + 8.dpToPx())
            }.run {
                return@run insets.consumeSystemWindowInsets()
            }
        }
    }

    init {
        // Fixes the mode before onCreate runs, so onSearchResult takes its ROUTE branch unless the
        // base class changes the mode.
        searchMode = SearchMode.ROUTE
    }

    @Inject
    lateinit var bottomSheetRepository: BottomSheetStateHolder

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var favoriteSearchProvider: FavoriteSearchProvider

    @Inject
    lateinit var historySearchProvider: HistorySearchProvider

    @Inject
    lateinit var locationSearchApi: LocationSearchApi

    @Inject
    lateinit var locationRepository: LocationRepository

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var uiRepository: MapStateHolder

    @Inject
    lateinit var upstreamDatabase: UpstreamDatabase

    override val resultController: SearchResultController = StationSearchResultController()

    /**
     * Disposes the pending location subscription; null when no lookup has been started or after
     * onDestroy.
     */
    private var disposeLocate: (() -> Unit)? = null

    /**
     * A new aggregator is built on every read. The API provider sends the unfiltered request while
     * viewModel.loading is true and the filtered one otherwise.
     */
    override val searchFieldProvider: SearchAggregator
        get() = SearchAggregator(
            listOf(
                favoriteSearchProvider,
                historySearchProvider,
                ApiSearchProvider(locationSearchApi) { query: String ->
                    if (viewModel.loading) {
                        LocationFactory.createSearchRequest(query)
                    } else {
                        LocationFactory.createFilteredSearchRequest(query)
                    }
                }
            )
        )

    override fun onItemRemoved(item: SearchItemModel) {
        item.saveToHistory(upstreamDatabase, favoriteRepository)

        // The marker call runs even when the item has no location, passing null data. The reload
        // event is only posted when a feature exists.
        val detailItem = item.location?.let { MonitorFeatureDetailItem(it) }
        mapRepository.sidestoreMarker(MapMarkerManager.FeatureMarkerData(detailItem))
        detailItem?.let {
            mapRepository.postLocationReload(
                NearbyViewModel.LocationReloadEvent.Selection(it.feature)
            )
        }

        bottomSheetRepository.stateEvents.onNext(BottomSheetBehavior.STATE_COLLAPSED)

        finish()
    }

    override fun onSearchResult(pair: Pair<SearchMode, SearchItemModel>) {
        // Results in any mode other than ROUTE are neither saved nor applied; the screen just
        // closes.
        pair.let {
            if (it.first == SearchMode.ROUTE) {
                it.second.saveToHistory(upstreamDatabase, favoriteRepository)
                uiRepository.setDestinationFeature(it.second.location)
                uiRepository.setRouteState(MapStateHolder.MapScreen.Route)
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.run {
            // Window features have to be requested before any content is set, so this block runs
            // ahead of super.onCreate.
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

            enterTransition = Fade()
            exitTransition = Fade()

            intent?.extras?.let {
                // Transparent is the default when the flag is absent; if there are no extras at
                // all, the window background is left unchanged.
                if (it.getBoolean("EXTRA_TRANSPARENT", true)) {
                    setBackgroundDrawableResource(R.color.divider_black_transparent)
                } else {
                    setBackgroundDrawableResource(R.color.white)
                }
            }
        }

        // Injection comes before super.onCreate so the lateinit fields, which searchFieldProvider
        // reads, are set before the base class can use them.
        this.application
            .let { it as App }
            .appComponent
            .activityComponent()
            .inject(this)

        super.onCreate(savedInstanceState)

        setupWindow()

        intent?.extras?.run {
            getString("EXTRA_PRE_FILLED_TEXT", null)?.let {
                setSearchText(it)
            }
        }

        findViewById<ImageView>(R.id.ivLocate).setOnClickListener {
            onLocateClick(
                activity = this@SearchActivity,
                view = it
            )
        }
    }

    fun locateUser() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // We have the permission and can now safely track the device location
            mapRepository.locationPermitted = true
            // Ends any earlier lookup first, so repeated taps keep at most one subscription alive.
            disposeLocate?.invoke()
            val locateSubscription = locationRepository.observeLastLocation()
                .timeout(3, TimeUnit.SECONDS)
                .subscribe(
                    { location -> onLocationReceived(activity = this, point = location) },
                    { throwable -> onLocationError(activity = this, throwable = throwable) }
                )
            disposeLocate = { locateSubscription.dispose() }
        } else {
            resolveCurrentLocation()
        }
    }

    /**
     * Used when no fresh fix is available. A missing value or one at exactly 0,0 is replaced by
     * the default location. The value is then read again, so the screen finishes with whatever the
     * repository holds after that fallback.
     */
    fun resolveCurrentLocation() {
        mapRepository.locationUpdates.value?.let {
            if (it.first.latitude == .0 && it.first.longitude == .0) {
                mapRepository.updateToDefaultLocation()
            }
        } ?: run {
            mapRepository.updateToDefaultLocation()
        }
        finishWithLocation(mapRepository.locationUpdates.value!!.first)
    }

    fun finishWithLocation(latLng: LatLng) {
        Timber.d("watchme - searchactivit - $latLng")
        // Resets the map padding to the sheet's peek height, matching the collapsed state sent on
        // the next line.
        mapRepository.updatePadding(LockableBottomSheetBehavior.peekHeight(this))
        bottomSheetRepository.stateEvents.onNext(BottomSheetBehavior.STATE_COLLAPSED)

        mapRepository.publishLocation(latLng)
        mapRepository.postLocationReload(
            NearbyViewModel.LocationReloadEvent.Position(latLng)
        )

        finish()
    }

    override fun onDestroy() {
        // Clearing the closure after invoking it stops a second dispose, and it stops a late
        // callback from being tied to this destroyed instance.
        disposeLocate?.invoke()
        disposeLocate = null
        super.onDestroy()
    }

    fun setupWindow() {
        // Insets arrive through this listener only after it is registered, which is why
        // setupWindow runs after super.onCreate, once the layout exists.
        findViewById<LinearLayout>(R.id.llSearch).run {
            setOnApplyWindowInsetsListener { view, insets -> applyWindowInsets(view, insets) }
        }
        window.makeStatusBarTransparent()
    }
}
