package at.upstream.citymobil.feature.home

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.departure2.DepartureStopItem
import app.monitor.model.NearbyFeaturesViewModel
import app.search2.LocationSearchApi
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.latLng
import at.upstream.citymobil.feature.BaseDrawerActivity
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.home.infobar.SearchBarFragment
import at.upstream.citymobil.feature.home.infobar.TopInfoBarFragment
import at.upstream.citymobil.feature.home.monitor.MonitorFragment
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment
import at.upstream.citymobil.feature.map.UpstreamMapFragment
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment
import at.upstream.citymobil.feature.route.detail.RouteDetailTopFragment
import at.upstream.citymobil.feature.route.input.RouteInputFragment
import at.upstream.citymobil.feature.route.list.RouteListFragment
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.LocationRepository
import at.upstream.citymobil.repository.MapStateHolder.MapScreen
import at.upstream.citymobil.repository.NotificationSubscriptionRepository
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.common.Resource
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign

/**
 * The home screen: the map, the sheet (nearby stops, stop detail, route list, route detail), the
 * search bar or the route input above it, and the ticket pills. Which sheet shows follows the map
 * screen state (MapStateHolder.routeState).
 */
class HomeActivity : BaseDrawerActivity() {

    lateinit var bottomSheetRepository: BottomSheetStateHolder

    lateinit var departureRepository: DepartureRepository

    lateinit var favoriteRepository: FavoriteRepository

    lateinit var locationRepository: LocationRepository

    lateinit var locationSearchApi: LocationSearchApi

    lateinit var notificationRepository: NotificationSubscriptionRepository

    lateinit var termsRepository: TermsRepository

    private var shownScreen: MapScreen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        hideToolbar()
        unlockDrawer()

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flHomeMap, UpstreamMapFragment())
                .replace(R.id.flHomeSearchBar, SearchBarFragment())
                .replace(R.id.flHomeInfoBar, TopInfoBarFragment())
                .commitNow()
        }

        // A new home has no stop selected, so it doesn't reopen the stop detail an earlier home showed.
        if (uiRepository.routeState.value == null || savedInstanceState == null && uiRepository.routeState.value == MapScreen.Detail) {
            uiRepository.setRouteState(MapScreen.Monitor)
        }
        destroyDisposables += uiRepository.routeState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showScreen(it) }

        // A widget row, handed on by SplashActivity: once the map is ready, the stops around the row's
        // stop load and its stop opens as a tap on its marker opens it, then its line's departures
        // there under the stop's name.
        if (savedInstanceState == null) (intent.getSerializableExtra("line") as? Line)?.let { line ->
            val stop = Feature("Feature", intent.getSerializableExtra("feature") as? Geometry,
                Properties(title = intent.getStringExtra("showStationDetail"), externalId = intent.getStringExtra("externalId")))
            val nearby = ViewModelProvider(this, viewModelFactory)[NearbyViewModel::class.java]
            destroyDisposables += (supportFragmentManager.findFragmentById(R.id.flHomeMap) as UpstreamMapFragment).mapReadySubject
                .filter { it }.firstElement()
                .doOnSuccess { mapRepository.postLocationReload(NearbyViewModel.LocationReloadEvent.Location(stop.latLng!!)) }
                .flatMap { nearby.nearbyItems.concatMapIterable { it.data.orEmpty() }
                    .filter { it.feature.properties?.externalId == stop.properties?.externalId }.firstElement() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { item ->
                    ViewModelProvider(this, viewModelFactory)[NearbyFeaturesViewModel::class.java].selectFeature(item, line)
                    mapRepository.postLocationReload(NearbyViewModel.LocationReloadEvent.FeatureSelected(item))
                    departureRepository.selectDeparture(Resource.success(DepartureStopItem(stop, line)))
                    startActivity(Intent(this, DepartureDetailActivity::class.java))
                }
        }
    }

    /**
     * Puts the screen's fragments into the sheet and the top slot; the search bar shows on the
     * nearby and stop screens only.
     */
    fun showScreen(screen: MapScreen) {
        if (screen == shownScreen) return
        shownScreen = screen
        val (sheet: Fragment, top: Fragment?) = when (screen) {
            MapScreen.Monitor -> MonitorFragment() to null
            MapScreen.Detail -> MonitorDetailFragment() to null
            MapScreen.Route -> RouteListFragment() to RouteInputFragment()
            MapScreen.RouteDetail -> RouteDetailFragment() to RouteDetailTopFragment()
        }
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.flHomeSheet, sheet)
        if (top != null) {
            transaction.replace(R.id.flHomeRouteTop, top)
        } else {
            supportFragmentManager.findFragmentById(R.id.flHomeRouteTop)?.let { transaction.remove(it) }
        }
        transaction.commit()
        findViewById<View>(R.id.flHomeSearchBar).setVisibleOrGone(top == null)
        setMonitorContainerVisible(true)
        setTransparentBackgroundVisible(false)
    }

    /**
     * Back steps out of the screen shown: a route's detail back to the route list, the route
     * planner and a stop's detail back to the nearby monitor; only the monitor leaves the app.
     */
    override fun onBackPressed() {
        when (uiRepository.routeState.value) {
            MapScreen.RouteDetail -> uiRepository.setRouteState(MapScreen.Route)
            MapScreen.Route, MapScreen.Detail -> uiRepository.setRouteState(MapScreen.Monitor)
            else -> super.onBackPressed()
        }
    }

    fun setMonitorContainerVisible(visible: Boolean) {
        findViewById<View>(R.id.flHomeSheet).setVisibleOrGone(visible)
    }

    fun setTransparentBackgroundVisible(visible: Boolean) {
        findViewById<View>(R.id.vHomeTransparentBackground).setVisibleOrGone(visible)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The map waits on this stream to turn on the my-location layer.
        App.instance.locationPermission.onNext(
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        )
    }
}
