package at.upstream.citymobil.feature.home.infobar

import android.os.Bundle
import android.view.View
import app.ui.binding.SearchLocationBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.feature.BaseDrawerActivity
import at.upstream.citymobil.feature.search.SearchActivity
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.common.base.BaseFragment
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

/**
 * The search bar on the home screen: the drawer button, the search field (opens the stop and
 * address search) and the route button (opens the route planner).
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
        binding.searchContainer.setOnClickListener {
            startActivity(SearchActivity.createIntent(requireContext(), null, false))
        }
        binding.routeIcon.setOnClickListener { uiRepository.setRouteState(MapStateHolder.MapScreen.Route) }
    }
}
