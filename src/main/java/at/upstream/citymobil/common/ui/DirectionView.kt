package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.ui.binding.DirectionLineBinding
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

/**
 * One direction of a line in the monitor: where it goes and its next two departures.
 */
class DirectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding = DirectionLineBinding.inflate(LayoutInflater.from(context), this)

    fun bind(
        detail: RealtimeDetail?,
        trafficInfos: List<TrafficInfoUiModel>,
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem?,
        line: Line?,
    ) {
        MonitorUtil.bindDetails(binding, detail, trafficInfos, monitorItemListener, monitorFeatureItem, line)
    }
}
