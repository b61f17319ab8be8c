/*
 * Epoxy row for an info point that shows its title, its opening times, the accessibility label of
 * the map-route icon and the lines serving it in a flex container. On bind, everything is filled
 * from infoPoint, and a row click passes the point's feature to featureListener. Both fields are
 * lateinit, so they must be assigned before bind. On unbind, the line views are cleared and the
 * container is hidden, which makes the next bindLines start from an empty container.
 */
package app.infopoint

import android.view.View
import app.offer.holder.ItemViewHolder
import app.ui.binding.InfoPointBinding
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.InfoPoint
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TimeUtil
import at.upstream.common.setContentDescriptionFromResource
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class InfoPointModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @set:JvmName("assignInfoPoint")
    lateinit var infoPoint: InfoPoint

    @set:JvmName("assignFeatureListener")
    lateinit var featureListener: (Feature) -> Unit

    lateinit var binding: InfoPointBinding

    private fun handleClick(view: View) {
        featureListener(infoPoint.feature)
    }

    /**
     * Binds each line at its index, then hides any children past the list size; a null list counts
     * as zero lines. The container is made visible even when it holds no lines.
     */
    fun bindLines(lines: List<Line>?) {
        lines?.forEachIndexed { idx, line ->
            MonitorUtil.bindFlexLine(line, binding.flLines, idx, true, true)
        }
        MonitorUtil.hideExtraLines(binding.flLines, lines?.size ?: 0)
        binding.flLines.setVisible()
    }

    /**
     * Clearing the views and hiding the container stops a recycled row from showing line views
     * left over from an earlier info point.
     */
    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.flLines.removeAllViews()
        binding.flLines.setGone()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = InfoPointBinding.bind(holder.itemView)

        binding.tvTitle.text = infoPoint.title

        // Pairs of (display text, accessibility text) per opening time
        val openingHours = infoPoint.openingHours.map {
            val context = binding.root.context
            val days = TimeUtil.describeActiveDays(context, it.activeDays, true)
            // The leading space separates the days from the time range in both the display text
            // and the spoken text.
            val timeRange = " " + TimeUtil.formatTimeRange(it.startTime, it.endTime)
            Pair<String, String>(
                days.first + timeRange,
                days.second + timeRange
            )
        }
        // Gives one line per opening time, in list order. An empty list leaves both the text and
        // its description empty.
        binding.tvOpeningTimes.text = openingHours.joinToString("\n") { it.first }
        binding.tvOpeningTimes.contentDescription = openingHours.joinToString("\n") { it.second }
        binding.ivServiceInfopointRoute.setContentDescriptionFromResource(R.string.accessibility_label_show_map)
        bindLines(infoPoint.lines)
        // A click anywhere on the row reports the info point's feature. featureListener must be set
        // before the first click.
        binding.root.setOnClickListener(clickHandler@{
            handleClick(it)
        })
    }
}
