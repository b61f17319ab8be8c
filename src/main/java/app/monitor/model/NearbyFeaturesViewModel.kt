/*
 * Builds the nearby monitor list and the selected-feature detail from the features and tab of a
 * NearbyViewModel, using location-detail responses fetched through UpstreamApi. bind starts three
 * pipelines. The list pipeline groups and sorts features and publishes them on nearbyListSubject.
 * The detail pipeline fetches details for tracked items and caches them in detailResponses. The
 * selection pipeline fetches the detail for a chosen feature and publishes it on
 * selectedFeatureSubject. Every fetched response is cached, then loadingSubject fires, which makes
 * the list pipeline rebuild with the cached details. onCleared disposes the subscriptions.
 */
package app.monitor.model

import androidx.lifecycle.ViewModel
import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.common.isInTrackedLocationGroup
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel.NearbyFilter
import at.upstream.citymobil.feature.map.MapMarkerManager
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class NearbyFeaturesViewModel(
    private val upstreamApi: UpstreamApi,
    private val uiRepository: MapStateHolder,
    private val mapRepository: MapRepository,
    favoriteRepository: FavoriteRepository,
) : ViewModel() {

    /**
     * bind assigns detailSubscription, selectionSubscription and listSubscription only while they
     * are still null, so calling bind again never stacks a second subscription; onCleared disposes
     * all five.
     */
    private var detailSubscription: Disposable? = null
    private var selectionSubscription: Disposable? = null
    private var resultSubscription: Disposable? = null
    private var listSubscription: Disposable? = null
    private var refreshSubscription: Disposable?=null

    /**
     * Holds the latest grouped list for late subscribers: loading while features load, otherwise
     * success, possibly with an empty list.
     */
    val nearbyListSubject: BehaviorRelay<Resource<List<MonitorItem>>> = BehaviorRelay.create()
    /**
     * Starts as loading(null) from init; requestFeatureDetail replaces it with an item carrying
     * the fresh response while keeping the previously chosen line.
     */
    val selectedFeatureSubject: BehaviorRelay<Resource<SelectedFeature>> = BehaviorRelay.create()

    val locationGroupRequestSubject: PublishRelay<Long> = PublishRelay.create()
    val locationGroupSubject: PublishRelay<Long> = PublishRelay.create()

    /**
     * Its Boolean value is ignored by resourceOfFlag; each accept just makes the list
     * combineLatest emit again. The initial false lets combineLatest emit as soon as features
     * arrive.
     */
    val loadingSubject: BehaviorRelay<Boolean> = BehaviorRelay.create()
    /**
     * The default 0 lets the detail combineLatest emit on the first feature list; a relay passes
     * every accept(0), so repeated reloads are not dropped as duplicates.
     */
    val reloadSubject: BehaviorRelay<Int> = BehaviorRelay.createDefault(0)

    /**
     * Each emission switches the selection pipeline onto the current marker state from
     * mapRepository.
     */
    val reloadRequestSubject: PublishRelay<Unit> = PublishRelay.create()
    /**
     * Keyed by externalId and only written with non-null keys. It is written from io-thread
     * callbacks and read while the list is built, so every access synchronizes on the map.
     */
    private val detailResponses = HashMap<String?, LocationDetailResponse>()

    /**
     * The marker is cleared and the selection starts as loading. loadingSubject is seeded so the
     * list pipeline can start.
     */
    init {
        mapRepository.selectMarker(null)
        selectedFeatureSubject.accept(Resource.loading(null))
        favoriteRepository.reloadFavorites()
        loadingSubject.accept(false)
    }

    // On the favorites tab nothing is shown while no favorite directions exist
    private fun filterFavoriteFeatures(
        selectedFilter: NearbyFilter,
        resource: Resource<List<MonitorFeatureDetailItem>>
    ): List<MonitorFeatureDetailItem> {
        // Example on the Favorites tab: if no item has any favorite direction, the result is
        // empty. If even one item has one, the whole list is returned unchanged, not only the
        // favorite items.
        val data = resource.data
        return if (data != null && selectedFilter == NearbyFilter.Favorites) {
            val features = data.mapNotNull { it.favoriteDirections }.flatten()
            if (features.isEmpty()) {
                emptyList()
            } else {
                data
            }
        } else {
            data ?: emptyList()
        }
    }

    /**
     * Must be called before the relays carry data; each pipeline is created only on the first
     * call.
     */
    fun bind(nearbyViewModel: NearbyViewModel) {
        if (listSubscription == null) {
            // The tab is joined with withLatestFrom, so switching tabs alone does not rebuild the
            // list. The 50 ms debounce collapses bursts, such as several detail responses arriving
            // together, into one rebuild.
            listSubscription = Observable.combineLatest(
                loadingSubject,
                nearbyViewModel.nearbyFeatures(),
                ::resourceOfFlag
            )
                .withLatestFrom(
                    nearbyViewModel.selectedTab(),
                    ::pairResourceWithTab
                )
                .debounce(50, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { (response, tab) ->
                        if (response.hasData) {
                            // The selected item's id lets the sort below keep the selected item
                            // near the top.
                            val selectedId = selectedFeatureSubject.value?.data?.feature?.id

                            val filteredData = filterFavoriteFeatures(tab, response)

                            val rawList = filteredData.asSequence()
                                .filter {
                                    // This reads the tab's current value at build time, while
                                    // filterFavoriteFeatures uses the tab that was paired at
                                    // emission. On Favorites, only items in a tracked location
                                    // group remain.
                                    if (nearbyViewModel.selectedTab().value == NearbyFilter.Favorites) {
                                        it.feature.isInTrackedLocationGroup
                                    } else true
                                }.map {
                                    val externalId = it.feature.properties?.externalId
                                    // The result is null until a detail response for this
                                    // externalId has been cached.
                                    val detail = synchronized(detailResponses) { detailResponses[externalId] }
                                    // A new item is built rather than the incoming one mutated.
                                    // favoriteDirections is not a constructor parameter, so it is
                                    // copied in apply.
                                    MonitorFeatureDetailItem(
                                        feature = it.feature,
                                        favorite = it.favorite,
                                        detail = detail,
                                        detailActionModels = it.detailActionModels
                                    ).apply {
                                        favoriteDirections = it.favoriteDirections
                                    }
                                }
                                // Items with detailed children or the selected item first, then nearest first
                                .sortedWith(
                                    compareByDescending<MonitorFeatureDetailItem> { item ->
                                        val hasDetail =
                                            item.feature.properties?.children?.features
                                                ?.any { !it.properties?.details.isNullOrEmpty() } ?: false
                                        // Descending on a Boolean puts true first; a missing
                                        // distance counts as 0. Example: A (detail, 300), B (none,
                                        // 100), C (none, 50) sorts to A, C, B.
                                        hasDetail || selectedId == item.id
                                    }.thenBy { it.feature.properties?.distance ?: 0 }
                                )

                            // Group list by locationGroup Id
                            rawList.groupByTo(LinkedHashMap<Long, MutableList<MonitorFeatureDetailItem>>()) {
                                // The LinkedHashMap keeps groups in the order their first item
                                // appears in the sorted list, and items keep their sorted order
                                // inside each group.
                                with(ConfigParams) {
                                    // Several configured id sets each collapse onto one
                                    // representative key so their features share a group;
                                    // unassigned and regional ids share the first element of
                                    // regionalIds + unassignedIds. A feature without a
                                    // locationGroupId joins that same unassigned group.
                                    when (val groupId = it.feature.properties?.locationGroupId) {
                                        in unassignedIds, in regionalIds -> (regionalIds + unassignedIds).first()
                                        in aliasIds -> aliasIds.last()
                                        in noLinkIds -> noLinkIds.first()
                                        in combinedIds -> combinedIds.first()
                                        in placeholderIds -> placeholderIds.last()
                                        in blockedIds -> blockedIds.first()
                                        in allCombinedIds -> allCombinedIds.last()
                                        else -> groupId ?: (regionalIds + unassignedIds).first()
                                    }
                                }
                            }
                                .map { entry -> MonitorItem(entry, App.instance) }
                                .toList()
                                .also {
                                    // Each group entry becomes one MonitorItem, and the whole list
                                    // is published as a single success.
                                    nearbyListSubject.accept(
                                        Resource.success(
                                            it
                                        )
                                    )
                                }
                        } else if (response.isLoading) {
                            // While features are still loading, the list is published as loading
                            // with no data.
                            nearbyListSubject.accept(Resource.loading(null))
                        } else {
                            // Any other state without data, such as an error, is shown as an empty
                            // list rather than an error.
                            nearbyListSubject.accept(Resource.success(emptyList()))
                        }
                    },
                    { Timber.e(it) }
                )
        }

        // Triggered by new features or by reloadSubject. It proceeds only on the Monitor screen
        // with the PT or Favorites tab, flattens each success list and fetches the detail for
        // every tracked item separately.
        if (detailSubscription == null) {
            detailSubscription = Observable.combineLatest(
                nearbyViewModel.nearbyFeatures(),
                reloadSubject,
                ::resourceWithReload
            ).withLatestFrom(
                uiRepository.routeState,
                nearbyViewModel.selectedTab(),
                ::tripleResourceWithMode
            )
                .subscribeOn(Schedulers.io())
                .filter(::isMonitorPtOrFavorites)
                .map { item -> item.first }
                .ofType(Resource.Success::class.java)
                .map { it.value as List<MonitorFeatureDetailItem> }
                .flatMapIterable { it }
                .filter(::isTrackedItem)
                .subscribe(
                    ::loadFeatureDetail,
                    { Timber.e(it) }
                )
        }

        // User selections are merged with reload requests. After a request, each success marker
        // state emits its feature until the next request replaces the inner stream. Only PT and
        // Favorites tabs lead to a detail request.
        if (selectionSubscription == null) {
            selectionSubscription = nearbyViewModel.featureSelections()
                .mergeWith(
                    reloadRequestSubject
                        .switchMap(::selectedFeatureStream)
                )
                .withLatestFrom(
                    nearbyViewModel.selectedTab(),
                    ::pairFeatureWithTab
                )
                .filter(::isPtOrFavoritesTab)
                .map(::extractFeatureFromPair)
                .subscribe(::requestFeatureDetail)
        }
    }

    /**
     * Disposing stops the pipelines; detail requests already in flight are separate subscriptions
     * and are not disposed here.
     */
    override fun onCleared() {
        super.onCleared()
        detailSubscription?.dispose()
        selectionSubscription?.dispose()
        refreshSubscription?.dispose()
        listSubscription?.dispose()
        resultSubscription?.dispose()
    }

    /**
     * On the Detail screen the selected feature is re-requested, and on the Monitor screen all
     * tracked details are reloaded. Any other route state does nothing.
     */
    fun reloadDetail() {
        Timber.d("RELOAD DETAIL ${uiRepository.routeState.value}")
        when (uiRepository.routeState.value) {
            MapStateHolder.MapScreen.Detail -> reloadRequestSubject.accept(Unit)
            MapStateHolder.MapScreen.Monitor -> reloadSubject.accept(0)
            else -> {}
        }
    }

    /**
     * Publishes the choice, switches the route to Detail and highlights the marker; the line
     * travels with the item until requestFeatureDetail replaces the item.
     */
    fun selectFeature(item: MonitorFeatureDetailItem?, line: Line?) {
        selectedFeatureSubject.accept(Resource.success(SelectedFeature(item, line)))
        uiRepository.setRouteState(MapStateHolder.MapScreen.Detail)
        mapRepository.selectMarker(MapMarkerManager.FeatureMarkerData(item))
    }

    /**
     * listOfNotNull yields an empty id list when externalId is null. The idling resource counts
     * the request as busy until doFinally, which runs on success, error or disposal. Errors are
     * only logged.
     */
    private fun loadFeatureDetail(item: MonitorFeatureDetailItem) {
        item.feature.properties?.let { properties ->
            upstreamApi.getLocationDetail(
                LocationDetailFactory.createByExternalIds(true, listOfNotNull(properties.externalId))
            )
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { EspressoIdlingResource.increment() }
                .doFinally { EspressoIdlingResource.decrement() }
                .subscribe(
                    { response ->
                        item.feature.properties?.externalId?.let { synchronized(detailResponses) { detailResponses[it] = response } }
                        // The response is cached first, so the list rebuild triggered here sees
                        // the new detail.
                        loadingSubject.accept(true)
                    },
                    { Timber.e(it) }
                )
        } ?: Timber.e("locationDetailSubscription: feature id null")
    }

    /**
     * Asks for the feature's detail with the current time plus eight hours (28,800,000 ms) as the
     * last argument.
     */
    private fun requestFeatureDetail(item: MonitorFeatureDetailItem) {
        val request = LocationDetailFactory.createForFeature(
            item.feature,
            true,
            null,
            System.currentTimeMillis() + TimeUnit.HOURS.toMillis(8)
        )
        // A null response is ignored. Otherwise the response is cached, then published as the
        // selected feature, then the list rebuild is triggered.
        upstreamApi.getLocationDetail(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe(
                { response ->
                    if (response != null) {
                        item.feature.properties?.externalId?.let { synchronized(detailResponses) { detailResponses[it] = response } }
                        val updatedItem = MonitorFeatureDetailItem(
                            feature = item.feature,
                            favorite = item.favorite,
                            detail = response,
                            detailActionModels = item.detailActionModels
                        ).apply {
                            favoriteDirections = item.favoriteDirections
                        }
                        val line = selectedFeatureSubject.value?.data?.line
                        selectedFeatureSubject.accept(Resource.success(SelectedFeature(updatedItem, line)))
                        loadingSubject.accept(true)
                    }
                },
                { Timber.e(it) }
            )
    }

    /**
     * Only the resource passes through; the flag exists only to trigger emissions.
     */
    private fun resourceOfFlag(
        it: Boolean,
        itt: Resource<List<MonitorFeatureDetailItem>>
    ) = itt

    private fun pairResourceWithTab(
        it: Resource<List<MonitorFeatureDetailItem>>,
        tab: NearbyFilter
    ) = it to tab

    private fun tripleResourceWithMode(
        it: Resource<List<MonitorFeatureDetailItem>>,
        mode: MapStateHolder.MapScreen,
        tab: NearbyFilter
    ) = Triple(it, mode, tab)

    /**
     * Only the resource passes through; the reload counter only triggers a new detail pass.
     */
    private fun resourceWithReload(
        it: Resource<List<MonitorFeatureDetailItem>>,
        itt: Int,
    ) = it

    /**
     * Example: Monitor with PT passes; Detail with PT, or Monitor with any other tab, is dropped.
     */
    private fun isMonitorPtOrFavorites(
        it: Triple<Resource<List<MonitorFeatureDetailItem>>, MapStateHolder.MapScreen, NearbyFilter>
    ) = it.second == MapStateHolder.MapScreen.Monitor && (it.third == NearbyFilter.PT || it.third == NearbyFilter.Favorites)

    private fun isTrackedItem(item: MonitorFeatureDetailItem) = item.feature.isInTrackedLocationGroup

    /**
     * Non-success marker states are skipped; each success value is treated as feature marker data
     * and mapped to its feature.
     */
    private fun selectedFeatureStream(
        it: Unit
    ): ObservableSource<MonitorFeatureDetailItem> =
        mapRepository.markerState.ofType(Resource.Success::class.java)
            .map { it.value as MapMarkerManager.FeatureMarkerData }
            .map(MapMarkerManager.FeatureMarkerData::getFeature)

    private fun pairFeatureWithTab(
        it: MonitorFeatureDetailItem,
        tab: NearbyFilter
    ) = it to tab

    /**
     * Only the PT and Favorites tabs lead to a detail request for the selection.
     */
    private fun isPtOrFavoritesTab(m: Pair<MonitorFeatureDetailItem, NearbyFilter>) =
        m.second in listOf(NearbyFilter.PT, NearbyFilter.Favorites)

    private fun extractFeatureFromPair(m: Pair<MonitorFeatureDetailItem, NearbyFilter>) = m.first

    /**
     * Pairs the chosen item with an optional line; both may be null, as for the initial selection.
     */
    class SelectedFeature(
        val feature: MonitorFeatureDetailItem?,
        val line: Line? = null,
    )
}
