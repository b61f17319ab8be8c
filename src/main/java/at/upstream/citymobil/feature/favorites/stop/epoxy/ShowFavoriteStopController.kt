/*
 * Renders a list of favorite stops, each bound to the shared listener, with a divider after every
 * entry except the last; three favorites give stop, divider, stop, divider, stop.
 */
package at.upstream.citymobil.feature.favorites.stop.epoxy

import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import com.airbnb.epoxy.EpoxyController
import app.favorites2.ShowFavoriteStopModel
import app.favorites.FavoriteActionListener
import layout.margin.DividerModel

class ShowFavoriteStopController() : EpoxyController() {

    /**
     * Both lateinit fields must be set before the first build runs, item via setItems and
     * favoriteListener via setFavoriteListener, or reading them throws.
     */
    private lateinit var item: List<FavoriteModel>
    private lateinit var favoriteListener: FavoriteActionListener

    override fun buildModels() {
        if (item.isEmpty()) return

        item.forEachIndexed { index, favoriteModel ->
            if (index < item.size - 1) {
                ShowFavoriteStopModel()
                    .id("ShowFavStop${favoriteModel.uniqueId}")
                    .setItem(favoriteModel)
                    .setFavoriteListener(favoriteListener)
                    .addTo(this)

                DividerModel()
                    .id("FavStopDivider${favoriteModel.uniqueId}")
                    .addTo(this)
            } else {
                // The last entry uses a separate id prefix, so its model id differs from the one
                // it had while a divider followed it.
                ShowFavoriteStopModel()
                    .id("ShowFavStopLast${favoriteModel.uniqueId}")
                    .setItem(favoriteModel)
                    .setFavoriteListener(favoriteListener)
                    .addTo(this)
            }
        }
    }

    fun setFavoriteListener(favoriteListener: FavoriteActionListener) {
        this.favoriteListener = favoriteListener
    }

    fun setItems(item: List<FavoriteModel>) {
        this.item = item
        requestDelayedModelBuild(150)
    }
}
