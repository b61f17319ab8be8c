/*
 * Binds one stop segment of a line's route in an Epoxy list. bind colours the segment bar with the
 * line colour and the stop point with its secondary colour, and it sets the stop title. It fills a
 * flex container with the other lines that serve the stop and routes clicks to lineListener with
 * the line and the stop. selected chooses which of the two point views is shown and whether the
 * title is bold. unbind empties the flex container so the lines added in bind do not pile up when
 * the view is reused.
 */
package app.line.stop

import android.graphics.PorterDuff
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import app.lines.LineListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.LineStopSegmentBinding
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FeatureLineModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: LineStopSegmentBinding
    /**
     * Renames the getter for Java callers to isSelected instead of getSelected.
     */
    @get:JvmName("isSelected")
    var selected: Boolean = false
    lateinit var item: Feature
    lateinit var line: Line
    lateinit var lineListener: LineListener

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.flStopLines.removeAllViews()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        val view = holder.itemView
        binding = LineStopSegmentBinding.bind(view)

        // The !! throws if colorForLine gives null for this line. The bar uses this colour, while
        // the point takes its colour from colorForLineOrDefault.
        val colorIntHolder = ColorUtil.colorForLine(line, true)!!

        binding.flSegment.setBackgroundColor(
            ContextCompat.getColor(
                binding.root.context,
                colorIntHolder.color
            )
        )

        val pointColor = ContextCompat.getColor(
            binding.root.context,
            ColorUtil.colorForLineOrDefault(line, true)!!.getResolvedSecondaryColor()
        )

        // The filter goes only on the point view that is made visible below, so the hidden view
        // keeps whatever tint it had before.
        if (selected) {
            binding.segmentPointSelected.setColorFilter(
                pointColor,
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            binding.segmentPoint.setColorFilter(pointColor, PorterDuff.Mode.SRC_ATOP)
        }

        binding.tvLineStopTitle.text = item.properties?.title ?: ""
        binding.tvLineStopSubTitle.text = ""
        // The subtitle and the line container are reset on every bind, so a reused view never
        // keeps them visible from an earlier stop.
        binding.tvLineStopSubTitle.setGone()
        binding.flStopLines.setGone()

        val filteredLines = getOtherLines()
        if (filteredLines.isNotEmpty()) {
            // Lines are sorted by Line's own ordering and bound by their index. hideExtraLines
            // then gets the count, and the container is only shown when at least one other line
            // exists.
            filteredLines.sorted().forEachIndexed { idx, line ->
                MonitorUtil.bindFlexLine(line, binding.flStopLines, idx, true, true)
            }

            MonitorUtil.hideExtraLines(binding.flStopLines, filteredLines.size)

            binding.flStopLines.setVisible()
        }
        binding.root.setOnClickListener {
            lineListener.onStopClick(line, item)
        }
        binding.segmentPoint.setVisibleOrGone(!selected)
        binding.segmentPointSelected.setVisibleOrGone(selected)
        binding.tvLineStopTitle.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    // Teaser lines of the stop without the line this model belongs to.
    fun getOtherLines(): List<Line> =
        item.properties
            ?.teaserLines
            ?.filterNot { it.title == line.title }
            ?: listOf()
}
