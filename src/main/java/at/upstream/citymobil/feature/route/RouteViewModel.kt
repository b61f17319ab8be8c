/*
 * Builds route searches from the origin, destination and time held by MapStateHolder and exposes
 * the results per tab, sorted and grouped by travel mode. In init, every change of those inputs or
 * of selectedTab that has both endpoints runs startSearch, which builds a RouteOption.Search and
 * hands it to searchRoute. Each search result is pushed into results, and updateResults folds it
 * into a per-tab map (routeResults), which searchResults combines with the selected tab and sort
 * order. Public transport responses also store ids for earlier and later pages, which
 * searchBackward and searchForward use to load related routes and merge them into the current tab.
 */
package at.upstream.citymobil.feature.route

import android.view.View
import androidx.lifecycle.ViewModel
import at.upstream.citymobil.App
import at.upstream.citymobil.common.isStationFeature
import at.upstream.citymobil.common.isStopFeature
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.LocationRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Optional
import at.upstream.common.Resource
import at.upstream.common.epochMillisToOffsetDateTime
import at.upstream.common.getOrNull
import at.upstream.common.singleToResource
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.linzmobil.R
import at.upstream.route.RouteOptions
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.api.model.TravelMode
import at.upstream.route.api.model.offer.RouteOfferResponse
import at.upstream.route.repository.RouteDirection
import at.upstream.route.repository.RouteLocation
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import app.routing.RoutingConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.threeten.bp.OffsetDateTime
import routing.RouteApi
import search.RouteRepository
import app.search.RouteSearchTime
import route.sort.RouteComparator
import timber.log.Timber

class RouteViewModel(
    private val uiRepository: MapStateHolder,
    private val routeRepository: RouteRepository,
    private val routeApi: RouteApi,
    private val routePreferences: RouteOptions,
    private val routingConfig: RoutingConfig,
    private val locationRepository: LocationRepository
) : ViewModel() {
    /**
     * The active tab
     */
    val selectedTab = BehaviorRelay.create<Tab>()

    /**
     * How the routes should be ordered.
     */
    val sortOrder = BehaviorRelay.create<SortOrder>()

    /**
     * Which itinerary (route) is currently opened.
     */
    val clickedView = PublishRelay.create<View>()

    /**
     * selectTab emits 0 here when the tab that is already active is chosen again, instead of
     * re-emitting that tab.
     */
    val scrollRequests = PublishRelay.create<Int>()

    /**
     * Asks the map to fit its camera to the drawn route again.
     */
    val onUpdateCamera = PublishRelay.create<Int>()

    /**
     * Emits when closing is requested.
     */
    val closeSignal = PublishRelay.create<Unit>()

    /**
     * Each relay gets loading while a related-routes load in that direction is subscribed, and
     * success(Unit) in doFinally, so it also turns to success after a failed or cancelled load.
     */
    val backwardSearchState = PublishRelay.create<Resource<Unit>>()
    val forwardSearchState = PublishRelay.create<Resource<Unit>>()

    /**
     * Holds the routeResults connection and every search subscription; tabSearches indexes the
     * search subscriptions per tab so they can be removed from here, which also disposes them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Which route is currently selected.
     */
    val selectedRouteId = BehaviorRelay.createDefault(Optional.ofNullable<String>(null))

    /**
     * Each emission carries one tab and its new state; it is read only through the scan in
     * routeResults, never directly.
     */
    private val results = PublishRelay.create<Pair<Tab, Resource<RouteSearch>>>()

    /**
     * Starts from an empty map. replay(1) gives late subscribers the latest map, and the fold is
     * connected right away so no update is lost before the first subscriber.
     */
    val routeResults: Observable<Map<Tab, Resource<RouteSearch>>> =
        results
            .scan(mapOf(), ::updateResults)
            .replay(1)
            .autoConnect(0) { disposables += it }

    // Injected from back-end
    private val backwardRouteId = BehaviorRelay.createDefault(Optional.ofNullable<String>(null))
    /**
     * Paging cursors taken from relatedRoutes.before/after of responses; null means there is no
     * page in that direction, and a related search then yields an empty list.
     */
    private val forwardRouteId = BehaviorRelay.createDefault(Optional.ofNullable<String>(null))
    /**
     * The Search whose public transport response set the cursors; its from/to are applied to
     * routes loaded by related searches.
     */
    private val relatedRouteSearch = BehaviorRelay.createDefault(Optional.ofNullable<RouteOption.Search>(null))

    /**
     * The input-driven subscription from init; it is kept outside disposables and disposed on its
     * own in onCleared.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Subscriptions per tab, so a new Search for a tab can cancel older requests for that tab
     * before their results overwrite the new ones.
     */
    private val tabSearches = mutableMapOf<Tab, MutableList<Disposable>>()

    /**
     * The search results displayed in the view
     */
    val searchResults =
        Observables.combineLatest(
            routeResults,
            selectedTab,
            sortOrder
        ).observeOn(Schedulers.computation())
            // Groups the routes of the selected tab by travel mode in the chosen sort order.
            .map { (resultsPerTab, currentTab, sorting) ->
                val sortOrder = sorting ?: SortOrder.Departure
                // A tab with no entry yet is shown as empty.
                val searchResults: Resource<RouteSearch> = resultsPerTab[currentTab] ?: Resource.empty()
                when (searchResults) {
                    is Resource.Success -> {
                        Resource.success(searchResults.value.routes.groupRoutesByMode(sortOrder))
                    }
                    is Resource.Loading -> {
                        // Loading may still carry the routes shown before a related-routes load,
                        // so the list stays visible while another page loads; a null value becomes
                        // an empty map.
                        val nonNull = searchResults.value?.routes.orEmpty()
                        Resource.loading(nonNull.groupRoutesByMode(sortOrder))
                    }
                    is Resource.Empty -> {
                        Resource.empty()
                    }
                    is Resource.Error -> {
                        Resource.error(searchResults.error)
                    }
                } to sortOrder
            }
            .replay(1)
            .autoConnect()

    /**
     * The defaults are pushed before the subscription below, so combineLatest already has a tab
     * and searchResults a sort order; without them nothing would emit until the view set one.
     */
    init {
        resetRelatedRoutes()
        selectedTab.accept(Tab.PT)
        sortOrder.accept(SortOrder.Arrival)

        // Emits only after all three state getters have emitted at least once, then on every
        // change of any of them.
        val inputs: Observable<RouteInput> =
            Observable.combineLatest(
                uiRepository.originFeatureStateGetter,
                uiRepository.destinationFeatureStateGetter,
                uiRepository.timeDataStateGetter
            ) { from, to, time ->
                RouteInput(from.getOrNull(), to.getOrNull(), time.getOrNull())
            }

        // Search whenever everything info is available
        searchDisposable =
            Observables.combineLatest(inputs, selectedTab)
                .filter { (routeInput, _) -> routeInput.from != null && routeInput.to != null }
                .doOnNext { resetRelatedRoutes() }
                .subscribe(
                    { (routeInput, tab) ->
                        startSearch(
                            from = routeInput.from!!,
                            to = routeInput.to!!,
                            timeData = routeInput.time,
                            tab = tab
                        )
                    },
                    { error -> Timber.e(error) }
                )
    }

    /**
     * Folds one tab update into the map and returns a new map each time. A Search success replaces
     * the tab's entry, a RelatedRoutes success merges with what is shown, a RelatedRoutes loading
     * keeps the previous routes, and any other state replaces the entry.
     */
    private fun updateResults(
        existingResults: Map<Tab, Resource<RouteSearch>>,
        update: Pair<Tab, Resource<RouteSearch>>
    ): Map<Tab, Resource<RouteSearch>> {
        val (tab, results) = update
        return if (results is Resource.Success) {
            val option = results.value.routeOption
            when (option) {
                is RouteOption.RelatedRoutes -> {
                    val previous = existingResults[tab]

                    if (previous is Resource.Success || previous is Resource.Loading) {
                        // The new page is placed before the existing routes, for example 3 loaded
                        // plus 5 shown gives 8; the displayed order comes from groupRoutesByMode,
                        // not from this list.
                        val mergedRoutes = results.value.routes + previous?.value?.routes.orEmpty()

                        existingResults.toMutableMap().apply {
                            put(
                                tab,
                                Resource.success(RouteSearch(option, mergedRoutes))
                            )
                        }
                    } else {
                        // With nothing shown yet, or an error or empty state, the page replaces
                        // the entry as it is.
                        existingResults.toMutableMap().apply {
                            put(tab, results)
                        }
                    }
                }

                is RouteOption.Search -> {
                    // Removes the entry for the option's tab before storing the result under the
                    // updated tab, so a fresh search drops any merged pages.
                    val mapWithoutSearchOptions =
                        existingResults.filterKeys { it != option.tab }
                            .toMutableMap()

                    mapWithoutSearchOptions.apply {
                        put(tab, results)
                    }
                }
            }
        } else if (results is Resource.Loading) {
            // searchRoute emits Loading with an empty route list; for a related load that would
            // wipe the shown list, so the previous value is wrapped in loading instead, and a tab
            // without an entry stays absent.
            if (results.value?.routeOption is RouteOption.RelatedRoutes) {
                existingResults.toMutableMap().apply {
                    existingResults[tab]?.let { previous ->
                        put(tab, Resource.loading(previous.value))
                    }
                }
            } else {
                existingResults.toMutableMap().apply {
                    put(tab, results)
                }
            }
        } else {
            // Error and empty states replace whatever the tab held.
            existingResults.toMutableMap().apply {
                put(tab, results)
            }
        }
    }

    /**
     * Returns the request unsubscribed and without a scheduler; the caller decides both.
     */
    fun fetchRouteOffer(route: Route): Single<RouteOfferResponse> {
        return routeApi.requestRouteOffers(route)
    }

    private fun startSearch(
        from: FeatureUiModel,
        to: FeatureUiModel,
        timeData: MapStateHolder.TimeData?,
        tab: Tab
    ) {
        val fromLocation = from.asRouteLocation()

        val toLocation = to.asRouteLocation()

        // When both ends count as the same place, an error is stored for the currently selected
        // tab and no request is made.
        if (RouteHelper.isSameLocation(fromLocation, toLocation)) {
            results.accept(
                selectedTab.value!! to Resource.error(
                    IllegalStateException(App.getAppContext().getString(R.string.route_equal_start_end))
                )
            )
            return
        }

        // Without time data the search departs now; isDeparture is the inverse of isArrival, so
        // isArrival = true gives an arrival-time search.
        val time = RouteSearchTime(
            useCurrentTime = timeData?.isCurrentTime ?: true,
            isDeparture = timeData?.isArrival?.not() ?: true,
            offsetDateTime = timeData?.selectedTime?.epochMillisToOffsetDateTime() ?: OffsetDateTime.now()
        )

        val modalities = RouteHelper.modesForTab(tab)

        val request =
            RouteOption.Search(
                tab,
                fromLocation,
                toLocation,
                time,
                modalities
            )

        searchRoute(request)
    }

    /**
     * Re-emitting the same tab would restart the search through the combineLatest in init, so a
     * repeated tap only asks the list to scroll to 0.
     */
    fun selectTab(tab: Tab) {
        if (selectedTab.value == tab) {
            scrollRequests.accept(0)
        } else {
            selectedTab.accept(tab)
        }
    }

    /**
     * Selects the route id.
     *
     * @param routeId the route to select.
     * @see selectedRouteId
     */
    fun selectRoute(routeId: String) {
        selectedRouteId.accept(Optional.ofNullable(routeId))
    }

    /**
     * Returns a copy of the route whose endpoints carry the current-location flag or the searched
     * title.
     */
    fun withLocations(
        route: Route,
        fromLocation: RouteLocation,
        toLocation: RouteLocation
    ): Route {
        return route.copy(
            from = applyLocation(route.from, fromLocation),
            to =
            applyLocation(
                route.to,
                toLocation
            )
        )
    }

    /**
     * Emits only on a change, so searchResults is not regrouped needlessly.
     */
    fun resetSortOrder() {
        if (sortOrder.value != SortOrder.Arrival) {
            sortOrder.accept(SortOrder.Arrival)
        }
    }

    /**
     * selectedTab is a BehaviorRelay, so accepting PT emits even if PT is already selected and
     * starts a new search when both endpoints are set.
     */
    fun resetSearch() {
        resetRelatedRoutes()
        selectedTab.accept(Tab.PT)
        resetSortOrder()
    }

    /**
     * Runs before every input-driven search, so selection and paging never use ids from the
     * previous search.
     */
    private fun resetRelatedRoutes() {
        selectedRouteId.accept(Optional.ofNullable(null))
        backwardRouteId.accept(Optional.ofNullable(null))
        forwardRouteId.accept(Optional.ofNullable(null))
        relatedRouteSearch.accept(Optional.ofNullable(null))
    }

    /**
     * updateResults stores an empty state for every tab, so each tab shows nothing until a new
     * result arrives.
     */
    fun resetAllResources() {
        // Clears the results of every tab.
        Tab.values().forEach { tab ->
            results.accept(tab to Resource.empty())
        }
    }

    /**
     * For the current location, the last known position is turned into a "lat,lon" string; if none
     * arrives within LOCATION_TIMEOUT_SECONDS, the Single fails with a timeout.
     */
    private fun resolveLocation(location: RouteLocation): Single<RouteLocation.Location> {
        return when (location) {
            is RouteLocation.CurrentLocation ->
                locationRepository.observeLastLocation()
                    .timeout(LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .map { RouteLocation.Location("${it.latitude},${it.longitude}") }

            is RouteLocation.Location ->
                Single.just(location)
        }
    }

    /**
     * With no direction (a fresh search) both cursors are updated; a paging load updates only its
     * own direction, so the opposite cursor from earlier stays. A null before/after leaves the
     * stored id as it was.
     */
    private fun applyRelatedRoutes(response: RouteResponse, forDirection: RouteDirection? = null) {
        response.relatedRoutes?.also { relatedRoutes ->
            if (forDirection == RouteDirection.backward || forDirection == null) {
                relatedRoutes.before?.also { backwardRouteId.accept(Optional.ofNullable(it)) }
            }
            if (forDirection == RouteDirection.forward || forDirection == null) {
                relatedRoutes.after?.also { forwardRouteId.accept(Optional.ofNullable(it)) }
            }
        }
    }

    /**
     * A new Search cancels the earlier requests of its tab, including pending page loads;
     * RelatedRoutes requests cancel nothing and pile up in tabSearches.
     */
    private fun searchRoute(routeOption: RouteOption) {
        if (routeOption is RouteOption.Search) {
            // CompositeDisposable.remove also disposes each removed subscription.
            tabSearches.remove(routeOption.tab)?.forEach { disposables.remove(it) }
        }
        disposables += when (routeOption) {
            is RouteOption.Search ->
                Singles.zip(
                    resolveLocation(routeOption.from),
                    resolveLocation(routeOption.to)
                ).flatMap { (locationA, locationB) ->
                    routeRepository.searchRoutes(
                        routeOption.modalities,
                        locationA,
                        locationB,
                        routeOption.time,
                        PreferenceHelper.sharedPreferences().getBoolean("settings_use_accessibilty", false),
                        routePreferences,
                        routingConfig,
                    ) { modality, response ->
                        if (modality == RouteApi.Modality.PT) {
                            relatedRouteSearch.accept(Optional.ofNullable(routeOption))
                            applyRelatedRoutes(response)
                        }
                    }
                }.map { routes ->
                    routes.map { route ->
                        withLocations(
                            route,
                            fromLocation = routeOption.from,
                            toLocation = routeOption.to
                        )
                    }
                }

            is RouteOption.RelatedRoutes -> {
                // Selects the cursor for the requested direction; without one, an empty list is
                // returned, and updateResults merges it so the shown routes stay the same.
                val scrollDirection = routeOption.scrolling
                val routeId = when (scrollDirection) {
                    RouteDirection.backward -> backwardRouteId.value
                    RouteDirection.forward -> forwardRouteId.value
                }?.getOrNull()
                if (routeId == null) {
                    Single.just(emptyList<Route>())
                } else {
                    routeRepository.loadRelatedRoutes(routeId) { response ->
                        applyRelatedRoutes(response = response, forDirection = scrollDirection)
                    }
                        .map { routes ->
                            routes.map { route ->
                                relatedRouteSearch.value?.getOrNull()?.let { searchOption ->
                                    withLocations(route, searchOption.from, searchOption.to)
                                } ?: route
                            }
                        }.doOnSubscribe {
                            // Show loading animation
                            (when (routeOption.scrolling) {
                                RouteDirection.backward -> backwardSearchState
                                RouteDirection.forward -> forwardSearchState
                            }).accept(Resource.loading())
                        }.doFinally {
                            // Hide loading animation
                            (when (routeOption.scrolling) {
                                RouteDirection.backward -> backwardSearchState
                                RouteDirection.forward -> forwardSearchState
                            }).accept(Resource.success(Unit))
                        }
                }
            }
        }.doOnSubscribe {
            // Increment and decrement are paired through doOnSubscribe and doFinally, so tests
            // wait exactly while a request runs.
            EspressoIdlingResource.increment()
        }.doFinally {
            EspressoIdlingResource.decrement()
        }.let { request ->
            request.singleToResource()
        }.subscribe({ searchResult ->
            if (searchResult is Resource.Success) {
                // A Success result is expected to carry a non-null list here; the RouteSearch
                // keeps its option so updateResults knows whether to replace or merge.
                results.accept(
                    routeOption.tab to Resource.success(
                        RouteSearch(
                            routeOption,
                            searchResult.value!!
                        )
                    )
                )
            } else if (searchResult is Resource.Error) {
                results.accept(
                    routeOption.tab to Resource.error<RouteSearch>(
                        searchResult.error
                    )
                )
            } else if (searchResult is Resource.Loading) {
                // The loading state carries this option with no routes, which updateResults uses
                // to tell a related load from a new search.
                results.accept(
                    routeOption.tab to Resource.loading<RouteSearch>(
                        RouteSearch(routeOption, emptyList())
                    )
                )
            } else if (searchResult is Resource.Empty) {
                results.accept(
                    routeOption.tab to Resource.empty<RouteSearch>()
                )
            }
        }, { e: Throwable? ->
            Timber.e(e)
        }).also { tabSearches.getOrPut(routeOption.tab) { mutableListOf() } += it }
    }

    /**
     * The sort order is reset first, and the tab must already hold a value, which init guarantees.
     */
    fun searchBackward() {
        resetSortOrder()
        searchRoute(RouteOption.RelatedRoutes(selectedTab.value!!, RouteDirection.backward))
    }

    fun searchForward() {
        resetSortOrder()
        searchRoute(RouteOption.RelatedRoutes(selectedTab.value!!, RouteDirection.forward))
    }

    /**
     * Disposing disposables also ends the routeResults connection and every search still running.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        searchDisposable?.dispose()
    }

    /**
     * Routes are sorted by RouteComparator and then by travel mode ordinal; groupBy keeps that
     * order within each group and orders the keys by first appearance.
     */
    private fun List<Route>.groupRoutesByMode(sortOrder: SortOrder): Map<TravelMode, List<Route>> {
        return sortedWith(RouteComparator(sortOrder).thenBy { it.type.ordinal }).groupBy { it.type }
    }

    // Carries the current-location flag or the searched title over to the route's location.
    private fun applyLocation(location: Location, routeLocation: RouteLocation): Location {
        // The current-location flag is set only on SimpleLocation; a searched location without a
        // title leaves the route's location unchanged.
        if (routeLocation is RouteLocation.CurrentLocation && location is Location.SimpleLocation) {
            return location.copy(isCurrentLocation = true)
        } else if (routeLocation is RouteLocation.Location) {
            val title = routeLocation.title ?: return location
            return when (location) {
                is Location.Address -> location.copy(name = title)
                is Location.BicycleStation -> location.copy(name = title)
                is Location.PointOfInterest -> location.copy(name = title)
                is Location.PublicTransportStation -> location.copy(name = title)
                is Location.SimpleLocation -> location.copy(name = title)
            }
        }
        return location
    }

    /**
     * An external id is passed only for station or stop features; other places are searched by
     * coordinates and title.
     */
    private fun FeatureUiModel.asRouteLocation(): RouteLocation {
        return if (useCurrentLocation) {
            RouteLocation.CurrentLocation
        } else {
            RouteLocation.Location(
                coordinates,
                id = if (feature.isStationFeature || feature.isStopFeature) {
                    feature.properties?.externalId
                } else {
                    null
                },
                title = feature.properties?.title
            )
        }
    }

    companion object {
        /**
         * Time allowed for a current-location fix before the search fails.
         */
        private const val LOCATION_TIMEOUT_SECONDS = 15L
    }

    /**
     * Search describes a full request for a tab, and RelatedRoutes asks for the previous or next
     * page of that tab's results.
     */
    sealed class RouteOption {
        abstract val tab: Tab

        data class Search(
            override val tab: Tab,
            val from: RouteLocation,
            val to: RouteLocation,
            val time: RouteSearchTime,
            val modalities: List<RouteApi.Modality>
        ): RouteOption()

        data class RelatedRoutes(
            override val tab: Tab,
            val scrolling: RouteDirection
        ): RouteOption()
    }

    /**
     * Pairs routes with the option that produced them; updateResults branches on that option.
     */
    data class RouteSearch(
        val routeOption: RouteOption,
        val routes: List<Route>
    )

    /**
     * Either endpoint may be null; the filter in init passes an input on only when both are set.
     */
    data class RouteInput(
        val from: FeatureUiModel?,
        val to: FeatureUiModel?,
        val time: MapStateHolder.TimeData?
    )

    /**
     * A Search for a tab asks for the modes given by RouteHelper.modesForTab.
     */
    enum class Tab {
        PT,
        Bike,
        Car,
        Walk,
        Mixed
    }

    /**
     * Passed to RouteComparator in groupRoutesByMode; resetSortOrder and init set Arrival as the
     * default.
     */
    enum class SortOrder {
        Duration,
        Departure,
        Arrival,
        Co2,
        ChangeCount
    }
}
