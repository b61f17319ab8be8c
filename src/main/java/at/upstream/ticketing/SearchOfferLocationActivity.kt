/*
 * Lets the user pick a station or an offer location for ticketing and hands it back to the caller
 * as an activity result. createIntent stores the request factory, hint and stop type as extras.
 * searchFieldProvider reads these extras to choose either a location search built from the factory
 * or the ticket repository's offer-location search. onCreate injects dependencies, turns off
 * search and hides the locate control's parent view. onItemRemoved packs an id and a name into an
 * OfferLocationReference, sets RESULT_OK and finishes.
 */
package at.upstream.ticketing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.search2.LocationSearchApi
import app.search2.LocationSearchProvider
import app.search2.SearchAggregator
import app.ticketing2.TicketRepository
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.common.setGone
import at.upstream.search.BaseSearchActivity
import at.upstream.search.OfferLocationReference
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.ticketingComponent
import javax.inject.Inject

class SearchOfferLocationActivity : BaseSearchActivity() {

    @Inject
    lateinit var locationSearchApi: LocationSearchApi

    @Inject
    lateinit var beamTicketRepository: TicketRepository

    /**
     * Overwritten from the intent in searchFieldProvider; onItemRemoved reads it to choose
     * which id to return.
     */
    private var searchProvider: StopType = StopType.STATIONS

    override val searchFieldProvider: SearchAggregator get() {
        val requestFactory =
            intent.getParcelableExtra<LocationSearchProvider.LocationRequestFactory?>(
                EXTRA_REQUEST_FACTORY
            )
        searchProvider = intent.getSerializableExtra(EXTRA_LOCATION_SEARCH_PROVIDER) as StopType

        // STATIONS with a null factory, or any other StopType value, falls through to the error
        // below.
        when (searchProvider) {
            StopType.STATIONS -> {
                if (requestFactory != null) {
                    val locationSearchProvider =
                        LocationSearchProvider(
                            locationSearchApi,
                            requestFactory
                        )
                    return SearchAggregator(listOf(locationSearchProvider))
                }
            }
            StopType.LOCATIONS -> {
                val apiSearchProvider = OfferLocationApiSearchProvider(beamTicketRepository)
                return SearchAggregator(listOf(apiSearchProvider))
            }
            else -> {}
        }

        error("no searchProvider defined")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that the lateinit API and repository are set
        // before anything in the base class's creation can reach searchFieldProvider.
        ticketingComponent().injectSearchOfferLocationActivity(this)
        super.onCreate(savedInstanceState)
        searchMode = SearchMode.NONE
        viewModel.searchEnabled = false
        intent.getStringExtra(EXTRA_REQUEST_HINT)?.let {
            setHint(it)
        }
        (findViewById<View>(R.id.ivLocate)?.parent as? View)?.setGone()
    }

    override fun onSearchResult(pair: Pair<out SearchMode, SearchItemModel>) {
        // Every call throws, so the only shown way this activity returns a result is
        // onItemRemoved.
        error("Actions not supported")
    }

    override fun onItemRemoved(item: SearchItemModel) {
        // Offer locations return the item's own id. Stations return the location's properties id
        // as a string, or "-1" when any link in that chain is null. A null name becomes an empty
        // string.
        val id = when (searchProvider) {
            StopType.LOCATIONS -> item.id
            else -> item.location?.properties?.id?.toString() ?: "-1"
        }
        val resultReference = OfferLocationReference(id, item.name ?: "")
        val resultIntent = Intent().putExtra(EXTRA_RESULT, resultReference)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        private const val EXTRA_REQUEST_FACTORY = "extra_request_factory"
        private const val EXTRA_REQUEST_HINT = "extra_request_hint"
        private const val EXTRA_LOCATION_SEARCH_PROVIDER = "extra_location_search_provider"
        /**
         * This key is public so callers can read the OfferLocationReference from the result
         * intent.
         */
        const val EXTRA_RESULT = "extra_result"

        /**
         * STATIONS needs a non-null requestFactory, and searchProvider must not be null, or
         * searchFieldProvider throws.
         */
        fun createIntent(
            context: Context,
            requestFactory: LocationSearchProvider.LocationRequestFactory?,
            hint: String? = null,
            searchProvider: StopType? = StopType.STATIONS
        ): Intent = Intent(context, SearchOfferLocationActivity::class.java).apply {
            putExtra(EXTRA_REQUEST_FACTORY, requestFactory)
            putExtra(EXTRA_REQUEST_HINT, hint)
            putExtra(EXTRA_LOCATION_SEARCH_PROVIDER, searchProvider)
        }
    }
}
