package at.upstream.citymobil.feature.home.infobar

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.monitor.model.NearbyFeaturesViewModel
import app.ui.binding.SearchLocationBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.isStationFeature
import at.upstream.citymobil.common.latLng
import at.upstream.citymobil.feature.BaseDrawerActivity
import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity
import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity
import at.upstream.citymobil.feature.search.SearchActivity
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.common.Optional
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign

/**
 * The search bar on the home screen: the drawer button, the search field (opens the stop and
 * address search) and the route button (opens the route planner). On a stop's or place's detail
 * it shows a back button instead of the drawer's, and the chosen location with its distance and
 * the star that adds it as a favourite.
 */
class SearchBarFragment : BaseFragment(R.layout.fragment_search_bar) {

    lateinit var bottomSheetRepository: BottomSheetStateHolder

    lateinit var favoriteRepository: FavoriteRepository

    lateinit var mapRepository: MapRepository

    lateinit var tooltipHandler: TooltipManager

    lateinit var uiRepository: MapStateHolder

    private val binding by viewBinding(SearchLocationBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.drawerIcon.setOnClickListener { (requireActivity() as BaseDrawerActivity).openDrawer() }
        binding.backIcon.setOnClickListener { requireActivity().onBackPressed() }
        binding.searchContainer.setOnClickListener {
            startActivity(SearchActivity.createIntent(requireContext(), null, false))
        }
        binding.routeIcon.setOnClickListener { uiRepository.setRouteState(MapStateHolder.MapScreen.Route) }
        tooltipHandler.attachTooltip(Tooltips.Flow.routeFlow.key, Tooltips.routeButtonTooltip, binding.routeIcon)

        // The location the detail shows, while the detail shows; empty on the other screens.
        val monitorViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[NearbyFeaturesViewModel::class.java]
        val selected = Observables.combineLatest(uiRepository.routeState, monitorViewModel.selectedFeatureSubject) { screen, feature ->
            Optional.ofNullable(feature.data?.feature?.feature?.takeIf { screen == MapStateHolder.MapScreen.Detail })
        }
        destroyDisposables += selected
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showSelectedLocation(it.value) }
        destroyDisposables += selected
            .switchMap { it.value?.latLng?.let(mapRepository::observeDistance) ?: Observable.empty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { binding.locationDistanceText.text = it.toDisplayString(requireContext()) }
    }

    private fun showSelectedLocation(feature: Feature?) {
        with(binding) {
            (drawerIcon.parent as View).setVisibleOrGone(feature == null)
            (backIcon.parent as View).setVisibleOrGone(feature != null)
            selectedLocationContainer.setVisibleOrGone(feature != null)
            locationTitleText.text = feature?.properties?.title
            favoriteContainer.setOnClickListener { feature?.let(::addFavorite) }
        }
    }

    /** A stop opens the screen that adds it with its lines, any other place the one that names it. */
    private fun addFavorite(feature: Feature) {
        favoriteRepository.featureState.onNext(Resource.success(feature))
        val screen = if (feature.isStationFeature) AddFavoriteStopActivity::class.java else AddFavoriteLocationActivity::class.java
        startActivity(Intent(requireContext(), screen))
    }
}
