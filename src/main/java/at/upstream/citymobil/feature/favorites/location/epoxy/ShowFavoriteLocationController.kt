/*
 * Builds the Epoxy list of favorite locations: setItems stores the list and schedules a delayed
 * model build, and buildModels then emits one location model per favorite with a divider between
 * neighbours. Both fields are lateinit and read in buildModels, so setFavoriteListener and
 * setItems must both be called before the first build runs.
 */
package at.upstream.citymobil.feature.favorites.location.epoxy

import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import com.airbnb.epoxy.EpoxyController
import app.favorites.epoxy.ShowFavoriteLocationModel
import app.favorites.FavoriteActionListener
import layout.margin.DividerModel

/**
 * EpoxyController to create items for recyclerview.
 * Items are of type ShowFavoriteLocationModel.
 *
 * @see ShowFavoriteLocationModel
 */
class ShowFavoriteLocationController : EpoxyController() {

    private lateinit var favoriteListener: FavoriteActionListener
    private lateinit var item: List<FavoriteModel>

    override fun buildModels() {
        if (item.isNotEmpty()) {
            item.forEachIndexed { index, fav ->

                ShowFavoriteLocationModel().id("ShowFavLocation${fav.uuid}")
                    .setItem(fav)
                    .setFavoriteListener(favoriteListener)
                    .addTo(this)

                // Dividers appear only between entries, so three favorites give two dividers; both
                // model ids include the favorite uuid so they stay unique.
                if (index < item.size - 1) {
                    DividerModel()
                        .id("FavStopDivider${fav.uuid}")
                        .addTo(this)
                }
            }
        }
    }

    fun setFavoriteListener(favoriteListener: FavoriteActionListener) {
        this.favoriteListener = favoriteListener
    }

    fun setItems(item: List<FavoriteModel>) {
        this.item = item
        requestDelayedModelBuild(DELAY_MODEL_BUILD)
    }

    companion object {
        private const val DELAY_MODEL_BUILD = 150
    }
}
