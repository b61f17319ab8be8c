/*
 * Epoxy model for a transit leg header. The destination text, arrow, transit icon and line title
 * all share one colour derived from the leg. The line title is hidden when the leg has none.
 * tvStationAccessibility only receives a content description naming the leg's start stop.
 */
package app.route.detail

import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.offer.holder.ItemViewHolder
import app.route.getLegColor
import app.route.getLineTitle
import app.route.getTransitIconRes
import app.ui.binding.SegmentedLineItemBinding
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

abstract class TransitLegModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    lateinit var leg: Leg.TransitLeg

    lateinit var binding: SegmentedLineItemBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = SegmentedLineItemBinding.bind(holder.itemView)
        binding.segment.bindLeg(leg)
        binding.tvTowards.text = leg.destination
        // getLegColor gives a colour resource, resolved here once to a colour int and reused for
        // the text, arrow, icon and title.
        val color = ContextCompat.getColor(binding.root.context, leg.getLegColor())
        binding.tvTowards.setTextColor(color)
        binding.ivArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        val drawable = leg.getTransitIconRes()
            ?.let { ContextCompat.getDrawable(binding.root.context, it) }
            ?.mutate()
            ?.apply {
                colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        color, BlendModeCompat.SRC_ATOP
                    )
            }
        // When the leg has no transit icon, the null drawable clears any end drawable left on a
        // recycled row.
        binding.tvTowards.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        if (leg.getLineTitle() == null) {
            binding.tvLineTitle.setGone()
        } else {
            binding.tvLineTitle.setVisible()
            binding.tvLineTitle.setTextColor(color)
            binding.tvLineTitle.text = leg.getLineTitle()
            // The spoken label uses the line name lowercased in the default locale, separate from
            // the displayed title text.
            binding.tvLineTitle.contentDescription = leg.line.name?.lowercase(Locale.getDefault())
        }
        binding.tvStationAccessibility.contentDescription = binding.root.context.getString(
            R.string.accessibility_label_station,
            leg.from.getDisplayName(binding.root.context)
        ) + ", "
    }
}
