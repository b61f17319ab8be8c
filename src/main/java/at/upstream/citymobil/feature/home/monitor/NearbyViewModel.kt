/*
 * Keeps the nearby list in step with the map. Each event from mapRepository.locationReloadEvents
 * is turned into a position and paired with the selected filter, and each new pair switches to a
 * fresh load whose states fill nearbyItems. The Favorites filter reads the stored STOP favourites.
 * Every other filter asks upstreamApi for the filter's location groups around the position, and
 * that load emits loading before its result. The subscription runs from construction until
 * onCleared. featureSelections reads the same reload events on its own and passes on only those
 * that carry a feature.
 */
package at.upstream.citymobil.feature.home.monitor

import androidx.lifecycle.ViewModel
import app.contact.presenter.UpstreamApi
import app.monitor.model.MonitorFeatureDetailItem
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Modality
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.latLng
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.favorites.model.FavoriteModel.FavoriteType
import at.upstream.citymobil.feature.map.MapMarkerManager
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Resource
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * The nearby sheet: the chosen filter (PT, Bike, Car, Favorites), the stops and stations around the
 * last reload position, and the features chosen on the map or in the list.
 */
class NearbyViewModel(
    private val upstreamApi: UpstreamApi,
    private val mapStateHolder: MapStateHolder,
    private val mapRepository: MapRepository,
    private val favoriteRepository: FavoriteRepository,
) : ViewModel() {

    /**
     * The four tabs of the sheet; a tab shows the location groups and modalities it names. PT asks for
     * the stop groups (the ones whose departures are tracked); Bike and Car for the groups that
     * LocationGroupTypeUtil.getTransportTypeLabel calls bike sharing and car sharing.
     */
    enum class NearbyFilter(val locationGroupIds: Set<Long>, val modalities: Set<Modality>) {
        /**
         * PT and Favorites carry the same groups and modalities; they differ only in loadNearby,
         * which ignores the position and the group ids for Favorites.
         */
        PT(
            LocationGroupTypeUtil.stopGroupIds(),
            setOf(Modality.stop, Modality.stop_pt),
        ),
        /**
         * In this class only locationGroupIds go into a request; the modalities sets are not read
         * here.
         */
        Bike(
            ConfigParams.combinedIds + LocationGroupTypeUtil.trainType,
            setOf(Modality.bike, Modality.bike_e, Modality.bike_mountainbike, Modality.bike_mountainbike_e, Modality.bike_freight, Modality.bike_freight_e),
        ),
        /**
         * aliasIds is made a Set first, so adding the car sharing type still gives the Set<Long>
         * the constructor expects.
         */
        Car(
            ConfigParams.aliasIds.toSet() + LocationGroupTypeUtil.carSharingType,
            setOf(Modality.car, Modality.car_e, Modality.car_charging),
        ),
        Favorites(
            LocationGroupTypeUtil.stopGroupIds(),
            setOf(Modality.stop, Modality.stop_pt),
        ),
    }

    /** Why the nearby list or the map selection has to be looked at again. */
    sealed class LocationReloadEvent {
        /**
         * Location and Position carry the point itself; the other four carry a feature, and
         * reloadPosition takes that feature's latLng as the reload point.
         */
        data class Location(val latLng: LatLng) : LocationReloadEvent()
        data class Position(val latLng: LatLng) : LocationReloadEvent()
        data class FeatureSelected(val item: MonitorFeatureDetailItem) : LocationReloadEvent()
        data class Marker(val markerData: MapMarkerManager.FeatureMarkerData) : LocationReloadEvent()
        data class Selection(val feature: Feature) : LocationReloadEvent()
        data class FeatureReload(val feature: Feature) : LocationReloadEvent()
    }

    companion object {
        /** Features of these modalities are hubs: they get a title and list their children. */
        val nearbyModalities: Set<Modality?> = setOf(Modality.hub, Modality.hub_wm)
    }

    private val disposables = CompositeDisposable()

    /**
     * Starts at PT, so the combined stream in init has a filter before any tab is chosen;
     * selectFilter writes to this relay and selectedTab returns it.
     */
    val selectedFilter: BehaviorRelay<NearbyFilter> = BehaviorRelay.createDefault(NearbyFilter.PT)

    /**
     * Has no initial value; updateLocation is its only writer, and init reads it only as a
     * fallback when an event gives no position.
     */
    private val location: BehaviorRelay<LatLng> = BehaviorRelay.create()

    /** The features around the last reload position, for the selected filter. */
    val nearbyItems: BehaviorRelay<Resource<List<MonitorFeatureDetailItem>>> =
        BehaviorRelay.createDefault(Resource.loading(null))

    /** The same list, read for its errors. */
    val nearbyMonitors: Observable<Resource<List<MonitorFeatureDetailItem>>> get() = nearbyItems

    /**
     * combineLatest waits for both sources, so nearbyItems keeps its default loading value until
     * locationReloadEvents first emits. The position falls back from the event's point to the last
     * updateLocation value, then to MapRepository.defaultLocation. switchMap drops the running
     * load when a new pair arrives, so an old response never overwrites a newer one. API errors
     * become Resource.error in loadNearby; an error that still reaches subscribe is only logged
     * and ends this subscription.
     */
    init {
        disposables.add(
            Observable.combineLatest(
                mapRepository.locationReloadEvents.map { reloadPosition(it) ?: location.value ?: MapRepository.defaultLocation },
                selectedFilter.distinctUntilChanged(),
            ) { latLng, filter -> latLng to filter }
                .switchMap { (latLng, filter) -> loadNearby(latLng, filter) }
                .subscribe(nearbyItems) { Timber.e(it) }
        )
    }

    /**
     * Choosing the tab that is already selected starts no new load, because init reads this relay
     * through distinctUntilChanged.
     */
    fun selectFilter(filter: NearbyFilter) {
        selectedFilter.accept(filter)
    }

    /**
     * Only stores the point and starts no load; the next reload event uses it if it yields no
     * position.
     */
    fun updateLocation(latLng: LatLng) {
        location.accept(latLng)
    }

    fun selectedTab(): BehaviorRelay<NearbyFilter> = selectedFilter

    fun nearbyFeatures(): Observable<Resource<List<MonitorFeatureDetailItem>>> = nearbyItems

    /** Features chosen in the list or on the map. */
    fun featureSelections(): Observable<MonitorFeatureDetailItem> =
        mapRepository.locationReloadEvents.concatMapIterable { event ->
            when (event) {
                is LocationReloadEvent.FeatureSelected -> listOf(event.item)
                is LocationReloadEvent.Marker -> listOf(event.markerData.getFeature())
                is LocationReloadEvent.Selection -> listOf(MonitorFeatureDetailItem(event.feature))
                is LocationReloadEvent.FeatureReload -> listOf(MonitorFeatureDetailItem(event.feature))
                else -> emptyList()
            }
        }

    /**
     * Every event type yields a point here. For example, a Marker event reads the marker's feature
     * and returns that feature's latLng.
     */
    private fun reloadPosition(event: LocationReloadEvent): LatLng? = when (event) {
        is LocationReloadEvent.Location -> event.latLng
        is LocationReloadEvent.Position -> event.latLng
        is LocationReloadEvent.FeatureSelected -> event.item.feature.latLng
        is LocationReloadEvent.Marker -> event.markerData.getFeature().feature.latLng
        is LocationReloadEvent.Selection -> event.feature.latLng
        is LocationReloadEvent.FeatureReload -> event.feature.latLng
    }

    /**
     * For Favorites, each emission of getFavoritesByUuid becomes one success holding the STOP
     * favourites, each flagged as favorite and carrying its directions with line, with no loading
     * state first. Other filters make a single request on the io scheduler, which gives loading,
     * then success or error. A missing locations or features list gives an empty success.
     */
    private fun loadNearby(latLng: LatLng, filter: NearbyFilter): Observable<Resource<List<MonitorFeatureDetailItem>>> {
        if (filter == NearbyFilter.Favorites) {
            return favoriteRepository.getFavoritesByUuid()
                .map { favorites ->
                    Resource.success(
                        favorites.values
                            .filter { it.type == FavoriteType.STOP }
                            .map { favorite ->
                                MonitorFeatureDetailItem(feature = favorite.feature, favorite = true)
                                    .apply { favoriteDirections = favorite.directionsWithLine }
                            }
                    )
                }
        }
        // The position and the filter's groups form the request; for example, Car asks for the
        // alias ids plus the car sharing group around latLng.
        val request = LocationFactory.createLocationRequest(latLng, locationGroups = filter.locationGroupIds)
        return upstreamApi.getLocations(request)
            .subscribeOn(Schedulers.io())
            .map<Resource<List<MonitorFeatureDetailItem>>> { response ->
                Resource.success(response.locations?.features.orEmpty().map { MonitorFeatureDetailItem(feature = it) })
            }
            .onErrorReturn { Resource.error(it, null) }
            .toObservable()
            .startWithItem(Resource.loading(null))
    }

    /**
     * Disposing ends the combined subscription, and with it any load that switchMap is still
     * running.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
