/*
 * Renders a favorite stop as a clickable row with a stop icon, the favorite's title and the badges
 * of its lines. The subtitle is cleared and hidden. The line container stays hidden unless at
 * least one line exists. Clicking anywhere on the row reports the favorite's uuid to the listener.
 * The view binding is rebuilt on every bind.
 */
package app.favorites2

import at.upstream.linzmobil.R
import app.favorites.FavoriteActionListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.FavoriteLinesBinding
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.common.setGone
import at.upstream.common.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FavoriteLinesModel: EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    @set:JvmSynthetic
    protected lateinit var item: FavoriteModel

    @EpoxyAttribute
    @set:JvmSynthetic
    protected lateinit var favoriteListener: FavoriteActionListener

    private lateinit var binding: FavoriteLinesBinding

    /**
     * The lines of all related directions, one per line title
     */
    private fun getLines(): List<Line> {
        // distinctBy keeps the first line seen for each title, so two directions of the same line
        // yield a single entry.
        return item.directionsWithLine.map { it.line }.distinctBy { it.title }.toList()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = FavoriteLinesBinding.bind(holder.itemView)

        binding.root.setTag(R.id.action_divider, true)
        binding.favoriteIcon.setImageResource(at.upstream.linzmobil.R.drawable.ic_transport_type_stop_pt)
        binding.favoriteIcon.contentDescription =
            binding.root.context.getString(at.upstream.linzmobil.R.string.accessibility_label_station, "")

        binding.title.text = item.title
        binding.subTitle.text = ""
        binding.subTitle.setGone()

        binding.favoriteLines.setGone()

        // The order comes from Line's own comparison. Each line is bound at its index in the
        // container, and then hideExtraLines is given the count.
        val lines = getLines().sorted()
        if (lines.isNotEmpty()) {
            lines.mapIndexed { index, line ->
                MonitorUtil.bindFlexLine(line, binding.favoriteLines, index, true, true)
            }
            MonitorUtil.hideExtraLines(binding.favoriteLines, lines.size)
            binding.favoriteLines.setVisible()
        }

        binding.root.setOnClickListener { favoriteListener.onFavoriteClicked(item.uuid) }
        binding.actionIcon.contentDescription =
            binding.root.context.getString(
                at.upstream.linzmobil.R.string.accessibility_label_button,
                binding.root.context.getString(at.upstream.linzmobil.R.string.accessibility_label_edit)
            )
    }
}
