/*
 * Binds a stop row of a line in an Epoxy list, using the LineStopBinding layout. bind tints the
 * segment and the active point from the line's colours and sets the title. It lists the stop's
 * other teaser lines in a flex container and forwards clicks as onStopClick(line, item). selected
 * switches between the plain and the selected point and makes the title bold. unbind removes the
 * added line views before the holder is reused.
 */
package app.line.stop

import android.graphics.PorterDuff
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import app.lines.LineListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.LineStopBinding
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class FeatureLineSelectedModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: LineStopBinding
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
        binding = LineStopBinding.bind(view)

        // The !! throws when colorForLine returns null for the line. The point colour comes from
        // colorForLineOrDefault's resolved secondary colour instead.
        val colorIntHolder = ColorUtil.colorForLine(line, true)!!

        binding.segment.setBackgroundColor(
            ContextCompat.getColor(
                binding.root.context,
                colorIntHolder.color
            )
        )

        val pointColor = ContextCompat.getColor(
            binding.root.context,
            ColorUtil.colorForLineOrDefault(line, true)!!.getResolvedSecondaryColor()
        )

        // Only the point that matches selected is tinted, which is the one left visible below.
        if (selected) {
            binding.segmentPointSelected.setColorFilter(pointColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            binding.segmentPoint.setColorFilter(pointColor, PorterDuff.Mode.SRC_ATOP)
        }

        binding.title.text = item.properties?.title ?: ""
        // The subtitle is always cleared and hidden here, and the lines container stays gone
        // unless other lines are found.
        binding.tvLineStopSubTitle.text = ""
        binding.tvLineStopSubTitle.setGone()
        binding.flStopLines.setGone()

        val filteredLines = getOtherLines()
        if (filteredLines.isNotEmpty()) {
            // The filtered lines are sorted and bound into flStopLines by index. The size is then
            // passed to hideExtraLines, so it works from the same count that was bound.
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
        binding.title.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    // Teaser lines of the stop without the line this model belongs to.
    fun getOtherLines(): List<Line> =
        item.properties?.teaserLines?.filterNot { it.title == line.title } ?: listOf()
}
