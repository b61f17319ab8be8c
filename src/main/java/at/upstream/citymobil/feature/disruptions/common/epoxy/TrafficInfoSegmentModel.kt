/*
 * Binds a route segment row: the leg's segment colour strip, the category icon, the title and, for
 * some categories, an inline description. Categories in nonDetailIds show their description inline
 * and cannot be tapped. All other categories hide the description and forward taps to the
 * listener. No unbind is defined, so bind sets or clears each of these views itself.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.HtmlUtil
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.common.setVisibleOrGone
import at.upstream.route.api.model.Leg
import app.ui.binding.SegmentTitleBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.disruptions.TrafficInfoListener
import app.offer.holder.ItemViewHolder
import app.route.getSegmentColor

@EpoxyModelClass
abstract class TrafficInfoSegmentModel : EpoxyModelWithHolder<ItemViewHolder>() {
    private lateinit var binding: SegmentTitleBinding

    @EpoxyAttribute
    lateinit var info: TrafficInfoUiModel

    @EpoxyAttribute
    lateinit var leg: Leg

    @EpoxyAttribute(DoNotHash)
    var listener: TrafficInfoListener? = null

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = SegmentTitleBinding.bind(holder.itemView)

        // Segment & Icon
        binding.segment.setBackgroundResource(leg.getSegmentColor())
        val icon = TrafficInfoUtil.iconResFor(info.categoryId)
        binding.ivInfo.setImageResource(icon)
        binding.ivInfo.setVisibleOrGone(icon != 0)

        // Title
        binding.titleText.text = info.title

        // Description
        binding.tvInfo.text = info.description.takeIf {
            // Only categories in nonDetailIds get their HTML description rendered here. For all
            // others the text becomes null.
            TrafficInfoUtil.nonDetailIds.contains(info.categoryId)
        }?.let {
            HtmlUtil.fromHtmlCompact(it)
        }
        binding.tvInfo.setVisibleIfNotBlank()

        // Click Listener
        listener?.takeIf {
            !TrafficInfoUtil.nonDetailIds.contains(info.categoryId)
        }?.let { listener ->
            binding.root.setOnClickListener {
                listener.onTrafficInfoChanged(info.id, info)
            }
        }?: run {
            binding.root.setOnClickListener(null)
        }
    }
}
