/*
 * Renders a title with an underlined, clickable subtitle that acts as a select-all control.
 * Clicking the subtitle passes the isSelectAll flag to the listener, which decides what to select
 * or clear. unbind removes that click listener through the binding cached in bind.
 */
package app.favorites2

import app.favorites.FavoriteActionListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.TitleSubtitleBinding
import at.upstream.common.underline
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class SelectAllModel: EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    @set:JvmSynthetic
    protected lateinit var title: String

    @EpoxyAttribute
    protected var subtitle: String? = null

    @EpoxyAttribute
    protected var isSelectAll: Boolean = false

    @EpoxyAttribute
    @set:JvmSynthetic
    protected lateinit var favoriteListener: FavoriteActionListener

    private lateinit var binding: TitleSubtitleBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.tvSubTitle.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TitleSubtitleBinding.bind(holder.itemView)

        binding.tvTitle.text = title
        binding.tvTitle.contentDescription = title.lowercase()

        // Only null falls back to the mark-all-stops string resource; any other value is shown as
        // given.
        if (subtitle != null) binding.tvSubTitle.text = subtitle
        else binding.tvSubTitle.setText(R.string.favorites_station_button_mark_all_stops)
        binding.tvSubTitle.underline()
        binding.tvSubTitle.setOnClickListener { favoriteListener.onSelectAllClicked(isSelectAll) }
    }

}
