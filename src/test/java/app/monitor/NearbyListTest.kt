/*
 * Builds the nearby sheet's rows for one stop through MonitorEpoxyBuilder.addFeature inside a
 * throwaway EpoxyController. It compares the resulting models by class name. The stop carries five
 * lines. Under PT the rows are a title, three line rows and one sublines row. Under Favorites they
 * are a title and one row per saved direction. A favourite without saved directions gives no rows.
 */
package app.monitor

import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel.NearbyFilter
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rows the nearby sheet builds for a stop under the PT and Favourites filters. */
@RunWith(RobolectricTestRunner::class)
class NearbyListTest {

    /**
     * Five lines, L1 to L5 titled "1" to "5": more than the three rows PT shows, so the rest must
     * fold.
     */
    private val lines = (1..5).map { Line(lineId = "L$it", title = "$it") }
    /**
     * The stop has no geometry, because only the row kinds are compared.
     */
    private val stop = Feature("Feature", null, Properties(id = 1, locationGroupId = LocationGroupTypeUtil.sharingStationType, title = "Hauptplatz", lines = lines))

    /**
     * The models' simple class names stand for the kinds of row, in build order.
     */
    private fun rows(item: MonitorFeatureDetailItem, filter: NearbyFilter): List<String> {
        val models = mutableListOf<EpoxyModel<*>>()
        val controller = object : EpoxyController() {
            override fun buildModels() {
                // The listener overrides nothing, since no row is tapped here.
                MonitorEpoxyBuilder(this, object : MonitorItemListener {}).addFeature(item, 0, 1, filter)
            }
        }
        controller.requestModelBuild()
        // Reads the models the build added from the adapter.
        models += controller.adapter.copyOfModels
        return models.map { it.javaClass.simpleName }
    }

    @Test
    fun ptShowsThreeLinesAndFoldsTheRestWhileFavouritesShowOnlyTheSavedLines() {
        // Five lines give the title, three line rows and a single sublines row for the remaining
        // two lines.
        assertEquals(
            listOf("MonitorStopTitleModel") + List(3) { "MonitorItemStopLineModel" } + "MonitorItemStopSublinesModel",
            rows(MonitorFeatureDetailItem(stop), NearbyFilter.PT),
        )

        val favourite = MonitorFeatureDetailItem(stop, favorite = true).apply {
            // Directions are saved on the first and fourth lines, not on neighbouring lines.
            favoriteDirections = listOf(FavoriteDirectionModel(lines[0], "H"), FavoriteDirectionModel(lines[3], "R"))
        }
        // Two saved directions give the title plus two line rows.
        assertEquals(listOf("MonitorStopTitleModel", "MonitorItemStopLineModel", "MonitorItemStopLineModel"), rows(favourite, NearbyFilter.Favorites))

        // a favourite stop with no saved direction is not listed
        assertEquals(emptyList<String>(), rows(MonitorFeatureDetailItem(stop, favorite = true), NearbyFilter.Favorites))
    }
}
