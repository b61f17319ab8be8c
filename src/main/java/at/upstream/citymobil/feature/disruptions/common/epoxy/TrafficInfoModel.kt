/*
 * Binds a compact traffic-info row into an InfoItemBinding2 view with a category icon, a title
 * taken from several sources, and either an inline description or a tappable more-info icon.
 * showDescriptionExtra picks the mode. In extra mode the description is hidden in the row, which
 * only forwards taps to the listener. Otherwise the description is shown inline and the row cannot
 * be tapped. unbind clears the texts and hides both icons so the view can be reused.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import app.ui.binding.InfoItemBinding2
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.disruptions.TrafficInfoListener
import app.offer.holder.ItemViewHolder
import java.util.Locale

@EpoxyModelClass
abstract class TrafficInfoModel : EpoxyModelWithHolder<ItemViewHolder>() {
    private lateinit var binding: InfoItemBinding2

    @EpoxyAttribute
    lateinit var info: TrafficInfoUiModel

    @EpoxyAttribute(DoNotHash)
    var listener: TrafficInfoListener? = null

    @EpoxyAttribute
    var showDescriptionExtra: Boolean = false

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = InfoItemBinding2.bind(holder.itemView)

        // Icon
        val icon = TrafficInfoUtil.iconResFor(info.categoryId)
        binding.ivInfo.setImageResource(icon)
        binding.ivInfo.setVisibleOrGone(icon != 0)
        val infoTitle = TrafficInfoUtil.accessibilityLabelFor(info.categoryId)
        binding.ivInfo.contentDescription = binding.root.context.getString(infoTitle)

        // Title
        val infoStatus = TrafficInfoUtil.elevatorHeadline(info.categoryId)
        // Order of precedence for the title: the category's elevator headline, then the detail
        // status, then the plain title, and an empty string if all are null.
        val title = infoStatus ?: (info.details?.attributes?.status ?: info.title).orEmpty()
        binding.tvTitle.text = title
        binding.tvTitle.contentDescription = title.lowercase(Locale.getDefault())

        // Description
        if (showDescriptionExtra) {
            binding.tvDescription.setGone()
            // Copied to a local val so that the null check below also holds inside the click
            // lambda.
            val listener = this.listener

            // The row is clickable only when there is both a non-blank description to open and a
            // listener to receive it. Otherwise any handler left from an earlier bind is removed.
            if (info.description.isNullOrBlank() || listener == null) {
                binding.root.setOnClickListener(null)
                binding.root.isClickable = false
                binding.ivMoreInfo.setGone()
            } else {
                binding.root.setOnClickListener {
                    listener.onTrafficInfoChanged(info.id, info)
                }
                binding.ivMoreInfo.setVisible()
            }
        } else {
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false

            binding.ivMoreInfo.setGone()

            // Both sides are trimmed, so whitespace alone is not a difference. For example, title
            // "Lift out of order " and description "Lift out of order" hide the description.
            if (title.trim() != info.description?.trim()) {
                binding.tvDescription.text = info.description
                binding.tvDescription.contentDescription = info.description?.lowercase(Locale.getDefault())
                binding.tvDescription.setVisible()
            } else {
                binding.tvDescription.setGone()
            }
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.ivInfo.setGone()
        binding.tvTitle.text = ""
        binding.tvDescription.text = ""
        binding.ivMoreInfo.setGone()
    }
}
