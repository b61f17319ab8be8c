/*
 * Groups an optional line with its location features and traffic info UI models.
 */
package app.linedetail

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

data class LineDetailItem(
        val line: Line?,
        val features: List<Feature>,
        val trafficInfos: List<TrafficInfoUiModel>
)
