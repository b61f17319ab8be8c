/*
 * Acts as a shared hub for map screens: callers push locations, padding and marker selections
 * through plain methods, and each lands on an Rx subject that map views observe. Behavior subjects
 * replay their latest value to new subscribers, while publish subjects deliver only to current
 * ones. A marker selection feeds two streams, a map command and the marker state, and
 * observeDistance combines the latest user position with a fixed target.
 */
package at.upstream.citymobil.repository

import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.citymobil.feature.map.MapMarkerManager
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.common.Resource
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber

class MapRepository(private val upstreamApi: UpstreamApi) {

    var locationPermitted: Boolean = false
    val markerState: BehaviorSubject<Resource<MapMarkerManager.FeatureMarkerData?>> =
        BehaviorSubject.create()
    val locationSubject: PublishSubject<LatLng> = PublishSubject.create()
    val loadingState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Pairs the position with whether the map should animate to it; observeDistance reads only the
     * first element.
     */
    val locationUpdates: BehaviorSubject<Pair<LatLng, Boolean>> = BehaviorSubject.create()
    val locationReloadEvents: PublishSubject<NearbyViewModel.LocationReloadEvent> = PublishSubject.create()
    val mapUpdates: PublishSubject<MapUpdate> = PublishSubject.create()
    val paddingUpdates: PublishSubject<Int> = PublishSubject.create()
    val markerPaddingState: BehaviorSubject<Int> = BehaviorSubject.create()

    /** Whether the map shows the my-location layer. */
    val showMyLocation: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /* The names the screens read. */
    val moveToLocation get() = locationSubject
    /**
     * These getters, like moveToLocation, return the same subject objects, so both names reach the
     * same subscribers.
     */
    val bottomPadding get() = paddingUpdates
    val topPadding get() = markerPaddingState
    /**
     * publishLocation drops a null location without emitting.
     */
    fun setSelectedLocation(location: LatLng?) = publishLocation(location)
    fun sidestoreMarker(markerData: MapMarkerManager.FeatureMarkerData?) = selectMarker(markerData)


    init {
        // Starts as loading with no data until the first selectMarker call replaces it.
        markerState.onNext(Resource.loading<MapMarkerManager.FeatureMarkerData?>(null))
    }

    fun publishLocation(location: LatLng?) {
        location?.let {
            locationSubject.onNext(it)
        }
    }

    fun postLocationReload(locationReloadEvent: NearbyViewModel.LocationReloadEvent) {
        locationReloadEvents.onNext(locationReloadEvent)
    }

    fun updateToDefaultLocation() {
        // Always requests animation, while updateCurrentLocation callers may pass false.
        updateCurrentLocation(defaultLocation, true)
    }

    fun updatePadding(paddingBottom: Int) {
        paddingUpdates.onNext(paddingBottom)
    }

    fun updateCurrentLocation(location: LatLng, animateToMe: Boolean) {
        Timber.i(
            "MapRepository.updateCurrentLocation: %s / %s",
            location.latitude.toString(),
            location.longitude.toString()
        )
        locationUpdates.onNext(Pair(location, animateToMe))
    }

    fun selectMarker(filterMarkerData: MapMarkerManager.FeatureMarkerData?, zoomLevel: Float? = null) {
        if (filterMarkerData != null) {
            // Mutates the passed object in place, before subscribers of mapUpdates receive it.
            filterMarkerData.updatedAt = System.currentTimeMillis()
            mapUpdates.onNext(MapUpdate.AnimateToMarker(filterMarkerData, zoomLevel))
        } else {
            mapUpdates.onNext(MapUpdate.DeselectSelectedMarker)
        }
        // Emitted after the map command, so markerState holds success(null) after a deselection
        // and success(marker) otherwise.
        markerState.onNext(Resource.success(filterMarkerData))
    }

    fun updateMarkerPadding(paddingTop: Int) {
        markerPaddingState.onNext(paddingTop)
    }

    fun observeDistance(latLng: LatLng): Observable<DistanceResult> {
        // Emits nothing until locationUpdates has a value, then one result per location update,
        // because the target stream is a single fixed value. When location is disabled, the result
        // is emptyDistance instead of a measurement.
        return Observables.combineLatest(locationUpdates, Observable.just(latLng)) { userPosition, target ->
            if (LocationUtil.isLocationEnabled()) {
                DistanceUtil.measureDistance(userPosition.first, target)
            } else {
                DistanceUtil.emptyDistance()
            }
        }
    }

    /**
     * Commands for the map view, sent through mapUpdates: clear the selection, or animate to a
     * marker with a zoom that may be null.
     */
    sealed class MapUpdate {

        object DeselectSelectedMarker : MapUpdate()

        data class AnimateToMarker(
            val marker: MapMarkerManager.FeatureMarkerData,
            val zoomLevel: Float?
        ) : MapUpdate()
    }

    companion object {
        internal val defaultLocation = LatLng(
            DefaultLocation.defaultLatitude,
            DefaultLocation.defaultLongitude
        )
    }
}
