/*
 * Renders one saved favorite as a clickable row in an Epoxy list. Each bind creates a view binding
 * over the holder's view, fills the icon, title, subtitle and edit action from the FavoriteModel,
 * and sends row taps to the listener with the favorite's uuid. unbind removes the click listener
 * through that binding, so it relies on bind having run first.
 */
package app.favorites.epoxy

import android.view.View
import app.favorites.FavoriteActionListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.FavoriteLinesRowBinding
import at.upstream.citymobil.common.FavoriteUtil
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.common.setGone
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class FavoriteListItem : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var favoriteListener: FavoriteActionListener

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var item: FavoriteModel

    private fun onFavoriteClick(view: View) {
        this.favoriteListener.onFavoriteClicked(item.uuid)
    }

    /**
     * Recreated from the holder's view on every bind. If unbind ran before any bind, reading this
     * lateinit field would throw UninitializedPropertyAccessException.
     */
    lateinit var binding: FavoriteLinesRowBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Detaches the click so a recycled row no longer calls back with this model's uuid.
        binding.root.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = FavoriteLinesRowBinding.bind(holder.itemView)

        // A null icon is passed as 0. The content description below uses the same fallback, so the
        // icon and its hint always come from the same value.
        binding.favoriteIcon.setImageResource(
            FavoriteUtil.getIconRes(
                item.icon ?: 0
            )
        )

        binding.favoriteIcon.contentDescription = binding.root.context.getString(
            FavoriteUtil.getHintRes(
                item.icon ?: 0
            )
        )

        val favoriteAddress = item.feature.properties?.toFullAddressString()

        // Without a full address, the place's description or title is shown instead
        val fallbackAddress = item.feature.properties?.description
            ?: item.feature.properties?.title

        // A full address counts only when it is non-blank. Otherwise the description or the title
        // is used, and the result may still be null.
        val address =
            if (favoriteAddress != null && favoriteAddress.isNotBlank()) {
                favoriteAddress
            } else {
                fallbackAddress
            }

        // Example: title "Home" with address "Main St 1" shows both lines. With a blank title,
        // "Main St 1" moves up into the title and the subtitle is emptied.
        if (item.title.isNotBlank()) {
            binding.title.text = item.title
            binding.subTitle.text = address ?: ""
        } else {
            binding.title.text = address ?: ""
            binding.subTitle.text = ""
        }

        // Blank lines are set to gone rather than invisible, so a row with only one text collapses
        // to a single line.
        binding.title.setVisibleOrGone(!binding.title.text.isNullOrBlank())
        binding.subTitle.setVisibleOrGone(!binding.subTitle.text.isNullOrBlank())
        binding.favoriteLines.setGone()

        binding.actionIcon.setImageResource(R.drawable.ic_edit)
        binding.root.setOnClickListener(this::onFavoriteClick)

        // Builds the action icon's spoken label by inserting the edit string into the button label
        // template.
        binding.actionIcon.contentDescription = binding.root.context.getString(
            R.string.accessibility_label_button,
            binding.root.context.getString(R.string.accessibility_label_edit)
        )
    }

}
