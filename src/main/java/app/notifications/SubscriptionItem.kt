/*
 * Epoxy model that shows one notification Subscription as a list row. bind fills a
 * TitleItemBinding with the topic's line badge, a two-part title, a description of the
 * subscription's time frames and an optional divider. It also routes row clicks to a
 * SubscriptionClickListener. subscription is lateinit and must be set before bind runs.
 */
package app.notifications

import android.content.Context
import app.offer.holder.ItemViewHolder
import app.ui.binding.TitleItemBinding
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.Weekday
import at.upstream.citymobil.common.activeDaysLabel
import at.upstream.citymobil.common.timeLabel
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class SubscriptionItem : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var subscription: Subscription
    var showDivider: Boolean = false
    var clickListener: SubscriptionClickListener? = null
    lateinit var binding: TitleItemBinding

    /**
     * Builds the description in two forms. The first element is shown as text and uses
     * formatWeekday(true); the second becomes the content description and uses
     * formatWeekday(false).
     */
    private fun buildLabels(context: Context): Pair<String, String> {
        return when (subscription.timeFrames.size) {
            // With no time frames, the label is Monday to Monday followed by the all-day string,
            // with the same weekday on both sides of the dash.
            0 -> {
                val weekday = Weekday.Monday
                val dayName = with(TimeUtil) { weekday.calendarDay.formatWeekday(true) }
                Pair(
                    "$dayName\u2013$dayName ${context.getString(R.string.notification_allday)}",
                    "${with(TimeUtil) { weekday.calendarDay.formatWeekday(false) }}\u2013${
                        with(TimeUtil) { weekday.calendarDay.formatWeekday(false) }
                    } ${context.getString(R.string.notification_allday)}"
                )
            }

            1 -> {
                // A single frame combines its active-days label, visible or spoken form, with the
                // shared time label.
                val days = subscription.timeFrames[0].activeDaysLabel(context)
                val time = subscription.timeFrames[0].timeLabel(context)
                Pair("${days.first} $time", "${days.second} $time")
            }

            else -> {
                // Two or more frames collapse to a count. For example, 3 frames give "3" and the
                // timeframe string, used for both text and description.
                val xTimeFrames =
                    "${subscription.timeFrames.size} ${context.getString(R.string.notification_timeframe)}"
                Pair(xTimeFrames, xTimeFrames)
            }
        }
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TitleItemBinding.bind(holder.itemView)
        // The topic name serves as both the line id and the title of the badge.
        binding.lineView.bind(
            Line(
                lineId = subscription.topic.name,
                title = subscription.topic.name,
                type = subscription.topic.mapVehicleType()
            )
        )
        binding.vItemDivider.setVisibleOrInvisible(showDivider)
        // The title is expected to contain the ↔ separator. Text before it goes to tvTitle and
        // text after it to tvTitle2; a title without one makes it[1] throw
        // IndexOutOfBoundsException.
        subscription.topic.title.split("\u2194").let {
            binding.tvTitle.text = it[0].trim()
            binding.tvTitle2.text = it[1].trim()
        }
        with(binding.root.context) {
            val labels = buildLabels(this)
            binding.tvDescription.text = labels.first
            binding.tvDescription.contentDescription = labels.second
        }
        // Without a listener, any click handler from an earlier bind is removed.
        binding.root.setOnClickListener(null)
        clickListener?.let { listener ->
            binding.root.setOnClickListener {
                listener.onSubscriptionClick(subscription)
            }
        }
    }

    interface SubscriptionClickListener {
        fun onSubscriptionClick(subscription: Subscription)
    }
}
