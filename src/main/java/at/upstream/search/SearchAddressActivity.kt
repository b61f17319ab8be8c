/*
 * Lets the user pick an address and returns it to the caller. After injection it sets up the base
 * search screen with optional prefilled text and hint from the intent, turns off searching in the
 * view model and hides the parent of the locate view. When onItemRemoved receives an item, the
 * item's street, house number, city, zip and country go back as an AddressReference under
 * "extra_result" with RESULT_OK, and the activity finishes.
 */
package at.upstream.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.common.DisposableDelegate
import at.upstream.common.setGone
import at.upstream.linzmobil.R
import at.upstream.search.di.SearchComponentResolver
import at.upstream.search.providers.AddressSearchProvider
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import app.search2.LocationSearchApi
import app.search2.SearchAggregator

class SearchAddressActivity : BaseSearchActivity() {

    @Inject
    lateinit var locationSearchApi: LocationSearchApi

    private val disposableDelegate = DisposableDelegate()
    private var locationSearchDisposable: Disposable by disposableDelegate

    /**
     * The getter builds a new SearchAggregator on each access and reads locationSearchApi, so it
     * must not run before injection in onCreate.
     */
    override val searchFieldProvider: SearchAggregator
        get() = SearchAggregator(
                listOf(
                        AddressSearchProvider(locationSearchApi)
                )
        )

    /**
     * Any search result delivered here throws, so this screen returns an address only through
     * onItemRemoved.
     */
    override fun onSearchResult(pair: Pair<SearchMode, SearchItemModel>) {
        throw IllegalStateException("Actions not supported")
    }

    override fun onItemRemoved(item: SearchItemModel) {
        // Each part is nullable, so an item without a location yields an AddressReference with all
        // five fields null.
        val result = AddressReference(item.location?.properties?.street, item.location?.properties?.houseNumber,
                item.location?.properties?.city, item.location?.properties?.zip, item.location?.properties?.country)
        val intent = Intent().putExtra("extra_result", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so locationSearchApi is already set if the base
        // class reads searchFieldProvider while it is being created.
        SearchComponentResolver.getSearchComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        searchMode = SearchMode.NONE
        val prefilledText = intent?.extras?.getString("EXTRA_PRE_FILLED_TEXT", null)
        if (prefilledText != null) {
            setSearchText(prefilledText)
        }
        val hintText = intent?.extras?.getString("EXTRA_HINT_TEXT", null)
        if (hintText != null) {
            setHint(hintText)
        } else {
            setHint("")
        }
        // With searchEnabled false, canSearch stays false whether or not loading is set.
        viewModel.searchEnabled = false
        (findViewById<View>(R.id.ivLocate)?.parent as? View)?.setGone()
    }

    override fun onStop() {
        super.onStop()
        locationSearchDisposable.dispose()
    }

    companion object {

        /**
         * A null prefilledText or hintText is stored as a null extra, which onCreate reads as
         * absent.
         */
        fun createIntent(context: Context, prefilledText: String?, hintText: String?): Intent {
            val intent = Intent(context, SearchAddressActivity::class.java)
            intent.putExtra("EXTRA_PRE_FILLED_TEXT", prefilledText)
            intent.putExtra("EXTRA_HINT_TEXT", hintText)
            return intent
        }
    }
}
