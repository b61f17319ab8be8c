/*
 * Binds a spacer row between route segments, with a segment strip and a divider that are each
 * shown or made invisible by one of two attributes.
 */
package app.route.detail

import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import app.ui.binding.SegmentDividerBinding

@EpoxyModelClass(layout = R.layout.segment_divider)
abstract class SegmentDividerModel : EpoxyModelWithHolder<ItemViewHolder>() {

	@EpoxyAttribute var showSegment = false
	@EpoxyAttribute var showDivider = true

	private lateinit var binding: SegmentDividerBinding

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)
		binding = SegmentDividerBinding.bind(holder.itemView)
		// Invisible rather than gone keeps the row the same size whichever parts show.
		binding.segment.setVisibleOrInvisible(showSegment)
		binding.divider.setVisibleOrInvisible(showDivider)
	}
}
