/*
 * Reuses the base search screen to pick a place for a favorite, with favorites left out of the
 * sources (history and the location API only). onCreate restyles the base layout, hides the locate
 * control and pre-fills the field from the favorite in FavoriteRepository's state. Removing an
 * item writes the place into the repository's feature state and, if empty, its favorite state. It
 * also returns a result code telling the caller which view to open. Search results are ignored
 * here.
 */
package at.upstream.citymobil.feature.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.common.isStationFeature
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.common.Resource
import at.upstream.common.dpToPx
import at.upstream.common.setGone
import at.upstream.linzmobil.R
import at.upstream.search.BaseSearchActivity
import at.upstream.search.epoxy.SearchResultController
import at.upstream.search.providers.ApiSearchProvider
import app.search2.LocationSearchApi
import app.search2.SearchAggregator
import app.search.history.saveToHistory
import javax.inject.Inject

class SearchFavoriteActivity : BaseSearchActivity() {

    companion object {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, SearchFavoriteActivity::class.java)
        }
    }

    @Inject
    lateinit var historySearchProvider: HistorySearchProvider

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var upstreamDatabase: UpstreamDatabase

    @Inject
    lateinit var locationSearchApi: LocationSearchApi

    override val resultController: SearchResultController = StationSearchResultController()

    override val searchFieldProvider: SearchAggregator
        get() = SearchAggregator(
            listOf(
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
        // With no location, no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        item.location?.let {
            // The feature state is always overwritten, unlike the favorite state below.
            favoriteRepository.featureState.onNext(Resource.success(it))

            // Only fills an empty favorite state, so a favorite already being edited is kept. A
            // place not saved yet gives null.
            if (favoriteRepository.favoriteState.value?.data == null) {
                val favoriteItem =
                    favoriteRepository.getFavoriteForFeature(it)

                favoriteRepository.favoriteState.onNext(Resource.success(favoriteItem))
            }
            // Station features return 1 in RESULT_OPEN_FRAGMENT, all others 2; the caller decides
            // what each value opens.
            if (it.isStationFeature) {
                val intent = Intent()
                intent.putExtra("RESULT_OPEN_FRAGMENT", 1)
                setResult(Activity.RESULT_OK, intent)
            } else {
                val intent = Intent()
                intent.putExtra("RESULT_OPEN_FRAGMENT", 2)
                setResult(Activity.RESULT_OK, intent)
            }
        }

        finish()
    }

    override fun onSearchResult(pair: Pair<SearchMode, SearchItemModel>) {
        // dont need to handle result in favorite section
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fields must be injected before super.onCreate, because the base class may read
        // searchFieldProvider, which uses them.
        application
            .let { it as App }
            .appComponent
            .activityComponent()
            .inject(this)

        super.onCreate(savedInstanceState)

        val llSearch = findViewById<LinearLayout>(R.id.llSearch)
        val flSearchBar = findViewById<FrameLayout>(R.id.flSearchBar)
        val ivLocate = findViewById<ImageView>(R.id.ivLocate)
        val ivBack = findViewById<ImageView>(R.id.ivBack)

        llSearch.setPadding(0, 0, 0, 0)
        llSearch.setBackgroundResource(R.color.settings_bg)

        flSearchBar.setBackgroundResource(R.color.white)

        (ivLocate.parent as View).setGone()
        flSearchBar.updateLayoutParams {
            height = 60.dpToPx()
        }
        ivBack.updateLayoutParams {
            width = 60.dpToPx()
        }

        // The prefill falls back step by step: the full address if not blank, else description,
        // else title, else an empty string. For example, a blank address with a description
        // "Hauptplatz" fills in "Hauptplatz".
        val storedFavorite = favoriteRepository.favoriteState.value?.data?.feature?.let { feature ->
            feature.properties?.toFullAddressString()?.takeIf { address ->
                address.isNotBlank()
            } ?: feature.properties?.description ?: feature.properties?.title
        } ?: ""

        setSearchText(storedFavorite)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, not only on first creation.
        trackScreen("FavoriteSearch")
    }
}
