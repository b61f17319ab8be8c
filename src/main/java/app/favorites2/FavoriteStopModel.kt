/*
 * Renders a favorite stop as a checkbox row with a stop icon and the favorite's title as its
 * label. The checked state comes only from isChecked. A click reports the favorite's uuid to the
 * listener. unbind detaches that listener using the binding cached in bind.
 */
package app.favorites2

import at.upstream.linzmobil.R
import app.favorites.FavoriteActionListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.AddFavoriteItemBinding
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FavoriteStopModel: EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    @set:JvmSynthetic
    protected lateinit var item: FavoriteModel

    @EpoxyAttribute
    protected var isChecked: Boolean = false

    @EpoxyAttribute
    @set:JvmSynthetic
    protected lateinit var favoriteListener: FavoriteActionListener

    private lateinit var binding: AddFavoriteItemBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.cbAddFavoriteSelectAction.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = AddFavoriteItemBinding.bind(holder.itemView)
        binding.root.setTag(R.id.action_divider, true)
        binding.ivAddFavoriteIcon.setImageResource(at.upstream.linzmobil.R.drawable.ic_transport_type_stop_pt)
        binding.cbAddFavoriteSelectAction.text = item.title
        // This is set on every bind because a recycled row would otherwise keep the previous row's
        // checked state.
        binding.cbAddFavoriteSelectAction.isChecked = isChecked

        binding.cbAddFavoriteSelectAction.setOnClickListener { favoriteListener.onFavoriteClicked(item.uuid) }
    }
}
