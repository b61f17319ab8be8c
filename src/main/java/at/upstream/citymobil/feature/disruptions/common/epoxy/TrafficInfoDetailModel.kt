/*
 * Binds one detailed traffic disruption row into a ReasonItemBinding view: line badges, category
 * icon, title, HTML description, reason, a formatted start and end time, and an optional tap
 * callback. The boolean attributes let the caller leave out single parts. The listener is excluded
 * from the model hash, so a new listener instance alone does not mark the model as changed. bind
 * fills the views from the current info. unbind resets texts, lines and the click handler so a
 * recycled view keeps nothing, and it reuses the binding stored by the bind before it.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import android.view.View
import androidx.annotation.DrawableRes
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.DateUtil
import at.upstream.common.HtmlUtil
import at.upstream.common.setGone
import at.upstream.common.setInvisible
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import app.ui.binding.ReasonItemBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.disruptions.TrafficInfoListener
import app.offer.holder.ItemViewHolder

@EpoxyModelClass
abstract class TrafficInfoDetailModel : EpoxyModelWithHolder<ItemViewHolder>() {
    private lateinit var binding: ReasonItemBinding

    @EpoxyAttribute
    lateinit var info: TrafficInfoUiModel

    @EpoxyAttribute
    var showTimeInterval = false

    @EpoxyAttribute(DoNotHash)
    var trafficInfoListener: TrafficInfoListener? = null

    @EpoxyAttribute
    var showLines = true

    @EpoxyAttribute
    var showIcon = true

    @EpoxyAttribute
    var showDescription = true

    @EpoxyAttribute
    var showDivider = true

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = ReasonItemBinding.bind(holder.itemView)

        // Show/Hide and populate lines
        if (showLines && !info.lines.isNullOrEmpty()) {
            TrafficInfoUtil.bindLines(info.lines, binding)
            binding.llLines.setVisible()
        } else {
            binding.llLines.setInvisible()
        }

        // Show Icon
        if (showIcon) {
            // A result of 0 means the category has no icon, and the image view is then gone.
            @DrawableRes val icon = TrafficInfoUtil.iconResFor(info.categoryId)
            binding.ivInfo.setImageResource(icon)
            binding.ivInfo.setVisibleOrGone(icon != 0)

            if (info.categoryId == 1L) {
                binding.ivInfo.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                binding.ivInfo.contentDescription = binding.root.context.getString(R.string.disruption_elevator)
            } else {
                binding.ivInfo.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                binding.ivInfo.contentDescription = null
            }
        } else {
            binding.ivInfo.setGone()
        }

        // Title
        binding.tvTitle.text = info.title

        // Description
        if (showDescription && binding.tvTitle.text.toString() != info.description) {
            // Reached only when the description differs from the title text already set, since an
            // equal description would just repeat the title.
            binding.tvDescription.text = info.description?.let { HtmlUtil.fromHtmlCompact(it) }
            binding.tvDescription.setVisible()
        } else {
            binding.tvDescription.setGone()
        }

        // Reason
        val reason = info.details?.attributes?.reason
        // Compared with the rendered description text, so a reason that repeats the description is
        // not shown twice. A missing reason hides the view.
        if (reason != null && binding.tvDescription.text.toString() != reason) {
            binding.tvReason.text = reason
            binding.tvReason.setVisible()
        } else {
            binding.tvReason.setGone()
        }

        // Date
        if (showTimeInterval) {
            // Missing timestamps become empty strings, so the checks below only need isNotBlank.
            val start = info.details?.timeStarted?.let {
                DateUtil.format(binding.root.context, it, DateUtil.DatePattern.LONG_TIME)
            }.orEmpty()
            val finish = info.details?.timeEnded?.let {
                DateUtil.format(binding.root.context, it, DateUtil.DatePattern.LONG_TIME)
            }.orEmpty()

            if (start.isNotBlank() || finish.isNotBlank()) {
                val dateStr = buildString {
                    TrafficInfoUtil.maintenanceHeader(info.categoryId)?.let {
                        append(it).trim()
                    }
                    append(start)
                    // The dash is added only when something comes before the finish time. For
                    // example, start "08:00" and finish "10:00" give "08:00 - 10:00", while no
                    // start and finish "10:00" give just "10:00".
                    if (isNotBlank() && finish.isNotBlank()) append(" - ")
                    append(finish)
                }
                binding.tvEndDate.text = dateStr
            }

            // When both times are blank the text is not set here, so visibility follows whatever
            // the view already holds, which unbind resets to empty.
            binding.tvEndDate.setVisibleOrGone(binding.tvEndDate.text.isNotBlank())
        } else {
            binding.tvEndDate.setGone()
        }

        // Click Listener
        trafficInfoListener?.let { listener ->
            binding.root.setOnClickListener {
                // Reports the bound item and its id. With no listener, no handler is set here, and
                // the bind relies on unbind having cleared any earlier one.
                listener.onTrafficInfoChanged(info.id, info)
            }
        }

        // Divider
        binding.vItemDivider.setVisibleOrInvisible(showDivider)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)

        with(holder.itemView) {
            setOnClickListener(null)
        }

        with(binding) {
            ivInfo.setGone()
            tvTitle.text = ""
            tvDescription.text = ""
            tvReason.text = ""
            tvEndDate.text = ""
            llLines.removeAllViews()
        }
    }
}
