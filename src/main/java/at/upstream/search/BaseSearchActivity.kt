/*
 * Base screen for a text search: subclasses supply the SearchAggregator, and this class wires the
 * text field, result list, loading spinner and navigation around it. Typing in etSearch feeds
 * SearchUtil.observeSearch, whose emissions are shared between two subscribers. One pushes each
 * result to resultController right away, and the other sets the loading indicator after a short
 * debounce. The binding is inflated lazily on first use in onCreate, and resultController exists
 * from construction, so both are ready before onCreate wires them.
 */
package at.upstream.search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.common.RecyclerViewUtil
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.hideKeyboard
import at.upstream.common.setVisibleOrInvisible
import at.upstream.search.epoxy.SearchResultController
import app.search2.ClearButtonTextWatcher
import app.search2.EditorDoneActionListener
import app.search2.SearchAggregator
import app.search2.SearchItemListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rx.extensions.plusAssign
import databinding.SearchActivityBinding
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

abstract class BaseSearchActivity : BaseActivity(), SearchItemListener {
    val viewModel: SearchResultViewModel by viewModels()

    /**
     * Built without synchronization, so it must only be touched on the main thread; setLoading
     * posts to the UI thread before using it.
     */
    val binding : SearchActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        SearchActivityBinding.inflate(layoutInflater)
    }

    enum class SearchMode {
        ROUTE,
        DIRECTION,
        NONE
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.getRoot())

        // The callback runs startSearch, which marks the view model as loading before a query goes
        // out.
        resultController.initialize(binding.rvResults, this, binding.etSearch) { startSearch() }

        binding.etSearch.apply {
            SearchUtil
                    .observeSearch(this, searchFieldProvider) { query ->
                        if (query.length < 3) {
                            viewModel.loading = false
                        }
                    }
                    .publish()
                    .refCount()
                    .apply {
                        // Every emission, Loading included, goes to the controller with the
                        // current searchMode and whether the view model allows searching.
                        destroyDisposables += observeOn(AndroidSchedulers.mainThread()).subscribe({ (resource, query) ->
                            resultController.setItems(query, resource, searchMode, viewModel.canSearch)
                        })

                        // The 50 ms debounce only updates the spinner after the state holds still,
                        // so a Loading state replaced within 50 ms never shows it.
                        destroyDisposables += debounce(50, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe({ (resource, _) ->
                            setLoading(resource is Resource.Loading<*>)
                        })

                    }

            setOnEditorActionListener(EditorDoneActionListener())
        }

        binding.rvResults.run {
            addOnScrollListener(RecyclerViewUtil.createScrollListener())
            resultController.adapter.registerAdapterDataObserver(RecyclerViewUtil.createAdapterDataObserver(this))
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.etSearch.apply {
            // The watcher gets the clear button's parent view rather than the button itself.
            addTextChangedListener(ClearButtonTextWatcher(binding.ivClear.parent as View))
        }
        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
        }

        // Opens with the text from EXTRA_PRE_FILLED_TEXT, or an empty field when the extra or the
        // intent is missing.
        setSearchText(intent?.extras?.getString(EXTRA_PRE_FILLED_TEXT, null) ?: "")
        binding.etSearch.requestFocus()
    }

    fun setHint(hint: String) {
        binding.etSearch.hint = hint
    }

    fun setSearchText(text: String) {
        binding.etSearch.apply {
            setText(text)
            // Moves the cursor to the end of the new text so typing continues after it.
            setSelection(text.length)
        }
    }

    override fun onDestroy() {
        // The adapter is detached before super.onDestroy runs.
        clearAdapter()
        super.onDestroy()
    }

    /**
     * Detaches the adapter from the results list.
     */
    fun clearAdapter() {
        binding.rvResults.adapter = null
    }

    override fun finish() {
        (findViewById<View>(android.R.id.content) as ViewGroup).hideKeyboard()
        super.finish()
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onItemSelected(item: SearchItemModel) {
        // A missing location or properties gives null, and the field is then cleared.
        val hint = item.location?.properties?.let {
            it.toShortAddressString()
        }
        setSearchText(hint ?: "")
    }

    abstract val searchFieldProvider: SearchAggregator

    fun setLoading(loading: Boolean) {
        runOnUiThread {
            // pbLoading and ivSearch are null-checked, so their binding fields are nullable. The
            // spinner and the search icon take turns at the same spot.
            binding.pbLoading?.setVisibleOrInvisible(loading)
            binding.ivSearch?.setVisibleOrInvisible(!loading)
        }
    }

    fun startSearch(): Unit {
        viewModel.loading = true
        // Hides the Google entry in the results each time a search starts.
        resultController.showGoogle(false)
    }

    open val resultController = SearchResultController()
    /**
     * Read on every result emission in onCreate, so a change affects the next result shown.
     */
    var searchMode = SearchMode.NONE

    companion object {
        const val EXTRA_PRE_FILLED_TEXT = "EXTRA_PRE_FILLED_TEXT"
    }
}
