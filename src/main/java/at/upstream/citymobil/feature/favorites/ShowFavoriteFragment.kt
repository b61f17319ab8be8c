/*
 * Shows the user's favorites as two tabbed lists, locations and stops, and opens a detail fragment
 * for a chosen entry. On start it subscribes to the repository's favorites keyed by uuid and
 * splits them into two BehaviorRelays, depending on whether the model has an icon. Each relay then
 * feeds its controller, empty hint and accessibility text on the main thread. The selected tab
 * comes from the FavoriteViewModel shared with the activity; while the fragment is resumed, it
 * decides which list container is visible. Clicking a favorite publishes that model as the
 * repository's favorite state and replaces this fragment with a stop or location fragment on the
 * back stack; a search result can open one of those fragments too.
 */
package at.upstream.citymobil.feature.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.common.setPluralContentDescription
import app.ui.binding.FavoriteTabsBinding
import at.upstream.citymobil.feature.favorites.FavoriteViewModel.FavoriteTab
import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment
import at.upstream.citymobil.feature.favorites.location.epoxy.ShowFavoriteLocationController
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment
import at.upstream.citymobil.feature.favorites.stop.epoxy.ShowFavoriteStopController
import at.upstream.citymobil.feature.search.SearchFavoriteActivity
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.resetView
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.ui.TabTextView
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import app.favorites.FavoriteActionListener
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * Both list controllers get this fragment as their listener, so clicks from either list arrive
 * here.
 */
internal class ShowFavoriteFragment : BaseFragment(R.layout.fragment_show_favorite),
    FavoriteActionListener {

    @Inject internal lateinit var favoriteRepository: FavoriteRepository
    internal lateinit var favoriteViewModel: FavoriteViewModel

    private lateinit var locationController: ShowFavoriteLocationController
    private lateinit var stopController: ShowFavoriteStopController

    private val binding by viewBinding(FavoriteTabsBinding::bind)
    /**
     * The relays hold the last emitted map, so a click handler can look up a uuid at once through
     * value without subscribing.
     */
    private val locationsRelay = BehaviorRelay.create<Map<String, FavoriteModel>>()
    private val stopsRelay = BehaviorRelay.create<Map<String, FavoriteModel>>()

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)

        // Scoping to requireActivity gives the same instance FavoritesActivity uses, so tab
        // selection set by the intent or by a click is shared.
        favoriteViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get()

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controllers live as long as the fragment, not its view; their adapters are attached
        // to the new RecyclerViews in each onViewCreated.
        locationController = ShowFavoriteLocationController()
        stopController = ShowFavoriteStopController()
        favoriteRepository.reloadFavorites()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLocationList()
        setupStopList()

        binding.tvFavoriteLocation.resetView()
        binding.tvFavoriteLocation.setOnClickListener(::onLocationTabClicked)

        binding.tvFavoriteMonitor.resetView()
        binding.tvFavoriteMonitor.setOnClickListener(::onStopTabClicked)

        binding.tvAddFavorite.resetView()
        binding.tvAddFavorite.setOnClickListener(::onAddFavoriteClicked)
    }

    override fun onResume() {
        super.onResume()

        pauseDisposables.add(
            favoriteViewModel.tabSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onTabSelected, ::logTabError)
        )
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including a return from a detail fragment, so the title and both
        // repository states go back to their list defaults.
        resetFavoriteState()

        // This subscription has no observeOn: onFavoritesLoaded only feeds the relays, and those
        // switch to the main thread before any view is touched.
        stopDisposables.add(
            favoriteRepository.getFavoritesByUuid()
                    .subscribeOn(Schedulers.io())
                    .subscribe(::onFavoritesLoaded, ::logFavoritesError)
        )

        // The main-thread switch is needed because onLocationsLoaded updates the controller and
        // the views.
        stopDisposables.add(
            locationsRelay
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onLocationsLoaded, ::logLocationsError)
        )

        stopDisposables.add(
            stopsRelay
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onStopsLoaded, ::logStopsError)
        )
    }

    /**
     * Both containers are hidden; only a later onTabSelected makes one visible again.
     */
    override fun onStop() {
        super.onStop()

        binding.flFavoriteStops.setGone()
        binding.flFavoriteLocations.setGone()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_FAVORITE_SEARCH -> {
                // Only the extra decides, not resultCode: 1 opens the stop fragment, 2 the
                // location fragment, and a missing intent or any other value (default -1) opens
                // nothing.
                when (data?.getIntExtra("RESULT_OPEN_FRAGMENT", -1)) {
                    1 -> showStopFragment()
                    2 -> showLocationFragment()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both lists share this listener, so the current tab decides whether the uuid is looked up as
     * a stop or as a location.
     */
    override fun onFavoriteClicked(uuid: String) {
        when (favoriteViewModel.tabSubject.value) {
            FavoriteTab.STOP -> openStopFavorite(uuid)
            FavoriteTab.LOCATION -> openLocationFavorite(uuid)
            null -> Timber.e("No selected tab")
        }
    }

    override fun onSelectAllClicked(isSelected: Boolean) {
    }

    private fun onTabSelected(favoriteTab: FavoriteTab) {
        when (favoriteTab) {
            FavoriteTab.STOP -> showStopTab()
            FavoriteTab.LOCATION -> showLocationTab()
        }
    }

    private fun onFavoritesLoaded(favByUuid: Map<String, FavoriteModel>) {
        Timber.d("favorites: ${favByUuid.size}")
        // A model with a non-null icon counts as a location, otherwise as a stop. For example,
        // three favorites of which one has an icon give one location and two stops. If no model
        // has an icon, groups[true] is null, the location map is empty, and its hint is shown.
        val groups = favByUuid.values.groupBy { it.icon != null }

        locationsRelay.accept(groups[true].toMapById())
        stopsRelay.accept(groups[false].toMapById())
    }

    private fun onLocationsLoaded(locationsByUuid: Map<String, FavoriteModel>) {
        Timber.d("favorite locations: ${locationsByUuid.size}")
        locationController.setItems(locationsByUuid.values.toList())
        // The hint is shown only when the map is empty, e.g. size 0 shows it and size 2 hides it.
        binding.vgFavoriteLocationsHint.setVisibleOrGone(locationsByUuid.isEmpty())

        // The plural string is picked by the item count, so a screen reader announces how many
        // entries the list holds.
        binding.rvFavoriteLocations.setPluralContentDescription(locationsByUuid.size, R.plurals.accessibility_hint_list_item_name_favorites_location)
    }

    private fun onStopsLoaded(stopsByUuid: Map<String, FavoriteModel>) {
        Timber.d("favorite stops: ${stopsByUuid.size}")
        stopController.setItems(stopsByUuid.values.toList())
        binding.vgFavoriteStopsHint.setVisibleOrGone(stopsByUuid.isEmpty())

        binding.rvFavoriteStops.setPluralContentDescription(stopsByUuid.size, R.plurals.accessibility_hint_list_item_name_favorites_departure)
    }

    private fun onLocationTabClicked(view: View) {
        favoriteViewModel.selectTab(FavoriteTab.LOCATION)
    }

    private fun onStopTabClicked(view: View) {
        favoriteViewModel.selectTab(FavoriteTab.STOP)
    }

    private fun onAddFavoriteClicked(view: View) {
        startFavoriteSearch()
    }

    private fun showLocationTab() {
        trackScreen(TRACK_LOCATION)
        with(binding) {
            tvFavoriteLocation.selectTab()
            flFavoriteStops.setGone()
            flFavoriteLocations.setVisible()
        }
    }

    private fun showStopTab() {
        trackScreen(TRACK_STOP)
        with(binding) {
            tvFavoriteMonitor.selectTab()
            flFavoriteLocations.setGone()
            flFavoriteStops.setVisible()
        }
    }

    private fun startFavoriteSearch() {
        // The favorite state is reset to loading before the search starts; the chosen fragment
        // comes back through onActivityResult.
        favoriteRepository.getFavoriteState().onNext(Resource.loading())

        val context = requireContext()
        val intent = SearchFavoriteActivity.createIntent(context)
        startActivityForResult(intent, REQUEST_FAVORITE_SEARCH)
    }

    private fun showLocationFragment() {
        // The transaction is added to the back stack, so FavoritesActivity.onBackPressed sees an
        // entry and pops back to this list. commit returns null here only when fragmentManager is
        // null.
        val transactionId = fragmentManager
                ?.beginTransaction()
                ?.addToBackStack(ShowFavoriteFragment::class.java.simpleName)
                ?.replace(R.id.favorites_fragment_container, FavoriteLocationFragment.newInstance())
                ?.commit()

        if (transactionId == null) {
            Timber.e("FragmentManager null")
        }
    }

    /**
     * Works like showLocationFragment, but with the stop detail fragment.
     */
    private fun showStopFragment() {
        val transactionId = fragmentManager
                ?.beginTransaction()
                ?.addToBackStack(ShowFavoriteFragment::class.java.simpleName)
                ?.replace(R.id.favorites_fragment_container, FavoriteStopFragment.newInstance())
                ?.commit()

        if (transactionId == null) {
            Timber.e("FragmentManager null")
        }
    }

    private fun openLocationFavorite(uuid: String) {
        resetFavoriteState()

        // If no map has arrived yet or the uuid is unknown, nothing is published and no fragment
        // opens. Otherwise the model becomes the success favorite state before the detail fragment
        // replaces this one.
        locationsRelay.value?.get(uuid)?.let { favorite ->
            favoriteRepository.getFavoriteState().onNext(Resource.success(favorite))

            showLocationFragment()
        }
    }

    private fun openStopFavorite(uuid: String) {
        resetFavoriteState()

        // Works like the location branch, but looks up the uuid in the stop map.
        stopsRelay.value?.get(uuid)?.let { favorite ->
            favoriteRepository.getFavoriteState().onNext(Resource.success(favorite))

            showStopFragment()
        }
    }

    /**
     * Called on start and before a favorite opens; it resets the title and sets both the feature
     * state and the favorite state to loading.
     */
    private fun resetFavoriteState() {
        activity?.setTitle(R.string.favorites_title)
        favoriteRepository.getFeatureState().onNext(Resource.loading(null))
        favoriteRepository.getFavoriteState().onNext(Resource.loading(null))
    }

    private fun TabTextView.selectTab() {
        // Both tab views are passed, so this view is marked selected within the pair of location
        // and stop tabs.
        setSelectedTab(listOf(binding.tvFavoriteLocation, binding.tvFavoriteMonitor))
    }

    private fun setupLocationList() = with(binding) {
        rvFavoriteLocations.layoutManager = LinearLayoutManager(activity)
        rvFavoriteLocations.setAdapterWithAutoDetach(locationController.adapter)
        // Fixed size is turned off because the item count changes whenever the favorites reload.
        rvFavoriteLocations.setHasFixedSize(false)
        locationController.setFavoriteListener(this@ShowFavoriteFragment)
    }

    private fun setupStopList() = with(binding) {
        rvFavoriteStops.layoutManager = LinearLayoutManager(activity)
        rvFavoriteStops.setAdapterWithAutoDetach(stopController.adapter)
        rvFavoriteStops.setHasFixedSize(false)
        stopController.setFavoriteListener(this@ShowFavoriteFragment)
    }

    /**
     * A null list, meaning a group that groupBy did not produce, becomes an empty map. If two
     * models share a uuid, the last one wins.
     */
    private fun List<FavoriteModel>?.toMapById(): Map<String, FavoriteModel> {
        return this?.associateBy { it.uuid }
                ?: emptyMap()
    }

    private fun logTabError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun logFavoritesError(throwable: Throwable) {
        Timber.e("no favorites found: $throwable")
    }

    private fun logLocationsError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun logStopsError(throwable: Throwable) {
        Timber.e(throwable)
    }

    companion object {
        /**
         * onActivityResult matches this code to recognize the search result.
         */
        private const val REQUEST_FAVORITE_SEARCH = 1008
        private const val TRACK_STOP = "FavoriteStop"
        private const val TRACK_LOCATION = "FavoriteLocation"

        internal fun newInstance(): ShowFavoriteFragment {
            val fragment = ShowFavoriteFragment()
            // The arguments bundle is set but stays empty; the fragment reads all its state from
            // the view model and the repository.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
