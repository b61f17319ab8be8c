/*
 * A FrameLayout that inflates the direction-line binding into itself when it is built and fills it
 * from a realtime detail through MonitorUtil.bindDetails. Apart from that binding it holds no
 * state, so each bind call redraws the whole row.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.ui.binding.DirectionLineBinding

/** One direction row of a stop's line in the monitor: the view_direction_line layout bound by MonitorUtil. */
class DirectionView
/**
 * This annotation creates the one-, two- and three-argument constructors, so the view can be built
 * in code or inflated from XML with its attributes.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = DirectionLineBinding.inflate(LayoutInflater.from(context), this)

    fun bind(
        detail: RealtimeDetail?,
        trafficInfos: List<TrafficInfoUiModel>,
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem?,
        line: Line?
    ) {
        // Each argument, nulls included, goes through unchanged, so how an absent detail or line
        // looks is decided inside bindDetails.
        MonitorUtil.bindDetails(binding, detail, trafficInfos, monitorItemListener, monitorFeatureItem, line)
    }
}
