/*
 * Feeds search results into an Epoxy-backed RecyclerView. initialize sets up the list, adapter,
 * divider spacing and a wrapper around the Google-search click. Each setItems call then stores the
 * query, result resource, item action and Google flag, and schedules a rebuild. buildModels reads
 * that stored state and emits an empty-state row, or one row per result, plus an optional trailing
 * Google-search row. initialize must run before any build that has results or the Google row,
 * because searchResultListener and onSearchViaGoogle are lateinit and are read there.
 */
package at.upstream.search.epoxy

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.items.SearchGoogleModel
import app.search.items.SimpleSearchResultModel
import app.search2.SearchItemListener
import app.ui.recyclerview.ClickableModel
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.common.Resource
import at.upstream.common.ui.Dimension
import at.upstream.common.ui.DividerDecoration
import at.upstream.search.BaseSearchActivity
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyController

open class SearchResultController : EpoxyController() {

    lateinit var searchResultListener: SearchItemListener
    var query: String = ""
    private var items: Resource<List<SearchItemModel>> = Resource.empty()
    private lateinit var onSearchViaGoogle: View.OnClickListener
    private var showGoogleSearch: Boolean = false
    var itemAction: BaseSearchActivity.SearchMode = BaseSearchActivity.SearchMode.NONE

    /**
     * An empty list shows the empty-state row only when the resource is a success, so a state with
     * no data shows nothing, and the Google row is skipped too. When results exist but the
     * resource is still Loading, the result rows are hidden while the Google row can still appear.
     */
    override fun buildModels() {
        val items = items.value ?: emptyList()
        if (items.isEmpty()) {
            if (this.items.isSuccess) buildEmptyModel()
            return
        }

        if (this.items !is Resource.Loading)
        buildResultModels(items)

        if (showGoogleSearch) buildGoogleSearchModel()
    }

    private fun buildEmptyModel() {
        ClickableModel(R.layout.item_search_empty)
            .id("empty")
            .addTo(this)
    }

    open fun buildResultModels(items: List<SearchItemModel>) {
        // Each id combines the item id with its source, so the same id from two sources gives two
        // separate rows; a repeated id-source pair would give duplicate model ids.
        items.forEachIndexed { _, item ->
            SimpleSearchResultModel()
                .id("searchItem-${item.id}-${item.source}")
                .setItem(item)
                .setItemAction(itemAction)
                .setSearchResultListener(searchResultListener)
                .addTo(this)
        }
    }

    private fun buildGoogleSearchModel() {
        SearchGoogleModel()
            .id("searchGoogle")
            .setListener(onSearchViaGoogle)
            .addTo(this)
    }

    /**
     * Every argument overwrites the stored state, so leaving out itemAction or showGoogleSearch
     * resets them to NONE and false.
     */
    fun setItems(query: String, items: Resource<List<SearchItemModel>>, itemAction: BaseSearchActivity.SearchMode = BaseSearchActivity.SearchMode.NONE, showGoogleSearch: Boolean = false) {
        this.query = query
        this.items = items
        this.itemAction = itemAction
        this.showGoogleSearch = showGoogleSearch

        // Delay the model build for a while
        requestDelayedModelBuild(50)
    }

    fun initialize(
        resultsView: RecyclerView,
        searchResultListener: SearchItemListener,
        editText: EditText,
        onSearchViaGoogle: View.OnClickListener
    ) {
        val context = resultsView.context
        resultsView.layoutManager = LinearLayoutManager(context)
        resultsView.adapter = adapter
        resultsView.addItemDecoration(
            DividerDecoration(
                resultsView.context,
                Dimension.DpDimension(20),
                Dimension.DpDimension(20)
            )
        )
        resultsView.setHasFixedSize(false)

        this.searchResultListener = searchResultListener
        // Wraps the caller's listener: after it runs, the edit text is set to its own current text
        // and the cursor is moved to the end.
        this.onSearchViaGoogle = View.OnClickListener {
            onSearchViaGoogle.onClick(it)
            editText.setText(editText.text)
            editText.setSelection(editText.text.length)
        }
    }

    /**
     * Only stores the flag and requests no rebuild, so the change shows at the next build, for
     * example after the next setItems.
     */
    fun showGoogle(showGoogleSearch: Boolean) {
        this.showGoogleSearch = showGoogleSearch
    }
}
