package app.departure

import at.upstream.citymobil.api.model.location.RealtimeData

/**
 * routeKey keeps its construction values; later changes to towards, platform or realtimeData never
 * update it.
 */
data class DepartureDetailUiModel(
    val direction: String,
    var towards: String,
    var platform: String,
    var realtimeData: RealtimeData,
    var trafficInfoIds: List<Long>,
    val barrierfree: Boolean
) {

    // Built once from destination, platform and planned time
    val routeKey: String = towards + platform + realtimeData.plantime
}
