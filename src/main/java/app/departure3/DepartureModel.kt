/*
 * Binds one departure row in an Epoxy list. bind reads item, preferring its realtime values over
 * the planned ones, to fill the destination, platform, time and barrier-free icon, and it builds
 * one content description for the whole row from those parts. unbind clears the texts, the
 * platform and the time selection so a recycled view shows no old data. item must be set before
 * bind runs, and binding is only assigned in bind, so unbind depends on an earlier bind.
 */
package app.departure3

import android.text.format.DateUtils
import app.departure.DepartureDetailUiModel
import app.offer.holder.ItemViewHolder
import app.ui.binding.DepartureItemBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.splitByAll
import at.upstream.citymobil.common.TimeUtil
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.concurrent.TimeUnit

abstract class DepartureModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: DepartureItemBinding
    lateinit var item: DepartureDetailUiModel

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.endStop.text = ""
        binding.tvDeparturePlatform.text = ""
        binding.tvDeparturePlatform.contentDescription = ""
        binding.tvDeparturePlatform.setGone()
        binding.time.text = ""
        binding.time.isSelected = false
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        val view = holder.itemView
        binding = DepartureItemBinding.bind(view)
        // Each piece that splitByAll returns for these separators is lowercased, its first char is
        // title-cased, and the pieces are joined with no separator, so a piece "HBF" becomes
        // "Hbf".
        val regex = listOf(" ", "-", "/", "+")
        val text = item.realtimeData.towards ?: item.towards
        binding.endStop.text =
                text.splitByAll(regex).joinToString(separator = "") {
                    it.lowercase().replaceFirstChar { c -> c.titlecase() }
                }

        // The realtime platform wins over the planned one. A null or blank platform hides the view
        // and leaves the platform part of the description as an empty string.
        val platform = item.realtimeData.platform ?: item.platform
        val context = binding.root.context
        var platformAccessibilityLabel = ""
        if (!platform.isNullOrBlank()) {
            binding.tvDeparturePlatform.text = platform
            platformAccessibilityLabel =
                    context.getString(R.string.accessibility_label_platform, platform)
            binding.tvDeparturePlatform.setVisible()
        } else {
            binding.tvDeparturePlatform.setGone()
        }

        val timeAccessibilityLabel: String
        var timeReadabilityLabel = ""
        // A non-null realtime value selects countdown mode: countdown is read as minutes from now
        // and the realtime icon is shown. Otherwise the planned clock time is shown, the icon is
        // hidden and a no-realtime note is added to the description.
        if (item.realtimeData.realtime != null) {
            val (time, description) =
                    TimeUtil.describeFromNowIn(
                            context,
                            item.realtimeData.countdown.toLong(),
                            TimeUnit.MINUTES
                    )
            binding.time.text = time
            timeAccessibilityLabel = context.getString(
                    R.string.accessibility_label_departure_next_departure_countdown, description
            )
            binding.ivRealtime.setVisible()
        } else {
            // With no plantime this falls back to the current time, so the row shows the time now
            // instead of staying empty.
            val time = item.realtimeData.plantime?.time ?: System.currentTimeMillis()
            binding.time.text =
                    DateUtils.formatDateTime(App.getAppContext(), time, DateUtils.FORMAT_SHOW_TIME)
            timeAccessibilityLabel = context.getString(
                    R.string.accessibility_label_departure_next_departure_time,
                    binding.time.text
            )
            binding.ivRealtime.setGone()
            timeReadabilityLabel =
                    context.getString(R.string.accessibility_label_no_realtime)
        }
        binding.ivBarrierfree.setVisibleOrInvisible(item.barrierfree)
        val barrierFreeAccessibilityLabel =
                MonitorUtil.getStationAccessibilityLabel(item.barrierfree)
        // The parts are always joined with ", ", even empty ones, so a row with realtime and no
        // platform still carries the separators around those empty parts.
        binding.root.contentDescription =
                "${binding.endStop.text}, $timeAccessibilityLabel, $timeReadabilityLabel, $barrierFreeAccessibilityLabel, $platformAccessibilityLabel"
    }
}
