/*
 * Drives one SearchResultController through three setItems calls and compares the classes of the
 * adapter's models after each. Between setting items and reading the adapter, the helper idles the
 * main looper, so the list reflects the latest call. The listener and the lambda passed to
 * initialize do nothing; only the produced model list is checked.
 */
package at.upstream.search.epoxy

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.search2.SearchItemListener
import at.upstream.search.BaseSearchActivity
import app.search.items.SearchGoogleModel
import app.search.items.SimpleSearchResultModel
import app.ui.recyclerview.ClickableModel
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.common.Resource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The search list: results with the Google row after them, the empty row only after a search that found nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchResultControllerTest {

    /**
     * Returns the model classes in adapter order for the query "haupt"; because the same
     * controller is passed each time, each call replaces the models left by the previous one.
     */
    private fun models(controller: SearchResultController, items: Resource<List<SearchItemModel>>, google: Boolean) =
        controller.run {
            setItems("haupt", items, showGoogleSearch = google)
            // Lets any model build queued on the main looper within 100 ms run before the adapter
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            adapter.copyOfModels.map { it::class.java }
        }

    @Test
    fun resultsThenGoogleRowAndTheEmptyRowOnlyAfterASearchThatFoundNothing() {
        val context = RuntimeEnvironment.getApplication()
        val controller = SearchResultController()
        val listener = object : SearchItemListener {
            override fun onItemSelected(result: SearchItemModel) {}
            override fun onItemRemoved(result: SearchItemModel) {}
            override fun onSearchResult(result: Pair<BaseSearchActivity.SearchMode, SearchItemModel>) {}
        }
        controller.initialize(RecyclerView(context), listener, EditText(context)) {}
        val found = listOf(SearchItemModel("vao:1005", "Hauptplatz", SearchResultType.API))

        // One found item gives its result row, then the Google row.
        assertEquals(listOf(SimpleSearchResultModel::class.java, SearchGoogleModel::class.java),
            models(controller, Resource.success(found), google = true))
        // An empty success gives one ClickableModel alone, with no Google row although google is
        // true.
        assertEquals(listOf(ClickableModel::class.java), models(controller, Resource.success(emptyList()), google = true))
        // While loading the list stays empty, so the empty row appears only after a search has
        // finished.
        assertEquals(emptyList<Class<*>>(), models(controller, Resource.loading(), google = true))
    }
}
