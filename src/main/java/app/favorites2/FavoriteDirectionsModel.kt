/*
 * Renders one favorite line as a row of up to two direction checkboxes. The line comes from the
 * first favorite, and each box gets a title-cased direction label. On bind the row's view binding
 * is created and cached. A box is checked when its favorite's uuid is in selectedIds, and clicks
 * only report that uuid to the listener, which owns the selection. unbind clears both click
 * listeners through the cached binding, so it relies on bind having run first.
 */
package app.favorites2

import android.view.View
import android.widget.CheckBox
import at.upstream.citymobil.common.splitByAll
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import app.favorites.FavoriteActionListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.FavoriteDirectionBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FavoriteDirectionsModel: EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Directions of one line. The first fills cbTowards1, and every later one is written into
     * cbTowards2.
     */
    @EpoxyAttribute
    protected lateinit var item: List<FavoriteDirectionModel>

    @EpoxyAttribute
    protected var selectedIds: List<String> = listOf()

    @EpoxyAttribute
    @set:JvmSynthetic
    protected lateinit var favoriteListener: FavoriteActionListener

    private lateinit var binding: FavoriteDirectionBinding

    /**
     * Each word that splitByAll returns is lowercased, its first character is title-cased, and the
     * words are joined with no separator. For example, the words "main" and "STATION" give
     * "MainStation". Null or blank input returns an empty string.
     */
    fun toSearchKey(value: String?): String {
        val ignoredChars = listOf(" ", "-", "/", "+")
        val words = if (value.isNullOrBlank()) listOf("") else value.splitByAll(ignoredChars)
        var searchKey = ""
        for (word in words) {
            searchKey += word.lowercase().replaceFirstChar { it.titlecase() }
        }
        return searchKey
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.cbTowards1.setOnClickListener(null)
        binding.cbTowards2.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = FavoriteDirectionBinding.bind(holder.itemView)
        bindFavorites(item)
    }

    private fun bindFavorites(favorites: List<FavoriteDirectionModel>?) {
        with(binding) {
            root.visibility = View.VISIBLE
            if (!favorites.isNullOrEmpty()) {
                lineView.bind(favorites.first().line)
                // A single direction hides the divider and the second box. Rows are recycled, so
                // the else branch must show them again for two directions.
                if (favorites.size == 1) {
                    favoriteDivider.root.setGone()
                    cbTowards2.setGone()
                } else {
                    favoriteDivider.root.setVisible()
                    cbTowards2.setVisible()
                }
                favorites.mapIndexed { index, favorite ->
                    val isChecked = selectedIds.contains(favorite.uuid)
                    if (index == 0) {
                        bindCheckBox(favorite, cbTowards1, isChecked)
                    } else {
                        bindCheckBox(favorite, cbTowards2, isChecked)
                    }
                }
                cbTowards1.setOnClickListener { favoriteListener.onFavoriteClicked(favorites.first().uuid) }
                cbTowards2.setOnClickListener { favoriteListener.onFavoriteClicked(favorites[1].uuid) }
            }
        }
    }

    private fun bindCheckBox(favorite: FavoriteDirectionModel, checkBox: CheckBox, isChecked: Boolean) {
        val favoriteDirection = toSearchKey(favorite.towards)
        checkBox.text = favoriteDirection
        checkBox.contentDescription =
            favorite.line.title + " " + checkBox.context.getString(R.string.accessibility_label_departure_direction, favoriteDirection)
        checkBox.isChecked = isChecked
    }
}
