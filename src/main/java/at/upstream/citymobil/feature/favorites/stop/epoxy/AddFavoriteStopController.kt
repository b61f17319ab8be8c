/*
 * Builds the list for choosing which parts of one stop to keep as favorites: a toggle for the
 * station itself, then, when the stop has directions, a select-all title and one row per line.
 * Selection lives in favoriteStateMap, which setItems installs. Every click from a built model
 * comes back through the FavoriteActionListener methods, which flip or set entries in that map and
 * ask for a rebuild, so the map alone decides what the rows show.
 */
package at.upstream.citymobil.feature.favorites.stop.epoxy

import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyController
import app.ui.epoxy.FavoriteEndModel
import app.favorites2.AddFavoriteStopDescriptionModel
import app.favorites2.AddFavoriteStopLineModel
import app.favorites2.AddFavoriteStopModel
import app.favorites2.AddFavoriteStopTitleModel
import app.favorites.FavoriteActionListener
import timber.log.Timber

/**
 * Keys in favoriteStateMap are the favorite's uuid and the direction uuids; a missing key
 * counts as not selected.
 */
class AddFavoriteStopController : EpoxyController(), FavoriteActionListener {

    private var item: FavoriteModel? = null
    /**
     * This map is public and replaced wholesale by setItems, which stores the caller's map itself,
     * so toggles made here show up in that same map.
     */
    var favoriteStateMap = hashMapOf<String, Boolean>()

    private fun buildLinesModel() {
        val items = item ?: return
        if (items.directionsWithLine.isEmpty()) return

        Timber.d("BuildLineModels")

        FavoriteEndModel()
            .id("favoriteEndStation${items.uniqueId}")
            .addTo(this)

        AddFavoriteStopDescriptionModel()
            .id("FavoriteLineDescription${items.uniqueId}")
            .setDescription(R.string.favorites_station_stops_header_message)
            .addTo(this)

        // The station's own entry is left out; any unselected line entry remains
        val cleanMap = items.directionsWithLine.map { favoriteStateMap[it.uuid] ?: false }
        // This is true as soon as one direction is unselected and false only when all are
        // selected; for directions X, Y and Z with only X and Y true, Z reads false and selectAll
        // is true.
        val selectAll = cleanMap.contains(false)

        AddFavoriteStopTitleModel()
            .id("favoriteTitle${items.uniqueId}")
            .setTitle(items.title)
            .setSelectAll2(selectAll)
            .setFavoriteListener(this)
            .addTo(this)

        // Sorting comes before grouping because groupBy keeps each key's first-seen order and the
        // element order within a group, so rows and their directions follow the line comparison.
        // Every group has at least one element, so list[0] always exists for the id.
        items.directionsWithLine
            .sortedWith(TitleComparator())
            .groupBy { it.line.title }
            .forEach { (_, list) ->

                val selectedItems = list.filter { favoriteStateMap[it.uuid] ?: false }.map { it.uuid }
                AddFavoriteStopLineModel()
                    .id("favoriteLine${item?.uniqueId}_${list[0].uuid}")
                    .setItems(list)
                    .setFavoriteDirectionsList(selectedItems)
                    .setFavoriteListener(this)
                    .addTo(this)
            }
    }

    private fun buildStationModel() {
        val items = item ?: return

        Timber.d("BuildStationModels")

        AddFavoriteStopDescriptionModel()
            .id("favoriteStationDescription${items.uniqueId}")
            .setDescription(R.string.favorites_station_header_message)
            .addTo(this)

        val checked = favoriteStateMap[items.uuid] ?: false

        AddFavoriteStopModel()
            .id("favoriteStation${items.uniqueId}")
            .setItem(items)
            .setFavorite(checked)
            .setFavoriteListener(this)
            .addTo(this)
    }

    override fun buildModels() {
        item ?: return

        buildStationModel()
        buildLinesModel()

        FavoriteEndModel()
            .id("fav_end${item?.uniqueId}")
            .addTo(this)
    }

    private fun changeFavoriteState(uuid: String) {
        Timber.d("change favorite state: $uuid")
        // A missing key reads as false, so the first click on a uuid stores true and the next
        // stores false.
        favoriteStateMap[uuid] = !(favoriteStateMap[uuid] ?: false)

        requestModelBuild()
    }

    private fun changeFavoriteStateAll(state: Boolean) {
        Timber.d("Change favorite state all: $state")
        // The keys are copied into a new set first, so writing into favoriteStateMap does not change
        // the collection being iterated. Every direction uuid is set too; the station entry keeps its
        // own state.
        (favoriteStateMap.keys + item?.directionsWithLine?.map { it.uuid }.orEmpty()).filter { it != item?.uuid }.forEach { k ->
            favoriteStateMap[k] = state
        }

        requestModelBuild()
    }

    override fun onFavoriteClicked(uuid: String) {
        changeFavoriteState(uuid)
    }

    override fun onSelectAllClicked(state: Boolean) {
        changeFavoriteStateAll(state)
    }

    /**
     * An omitted map starts every entry unselected. The build runs after a 150 ms delay rather
     * than at once.
     */
    fun setItems(item: FavoriteModel?, stateMap: HashMap<String, Boolean> = hashMapOf()) {
        this.item = item
        this.favoriteStateMap = stateMap

        requestDelayedModelBuild(150)
    }

    /**
     * Orders directions by comparing their line values with compareValues, so the line type's own
     * ordering decides the row order.
     */
    private class TitleComparator : Comparator<FavoriteDirectionModel> {
        override fun compare(a: FavoriteDirectionModel, b: FavoriteDirectionModel): Int =
            compareValues(a.line, b.line)
    }
}
