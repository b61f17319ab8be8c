/*
 * Holds the departure details and traffic infos for a departure, with a shared empty value.
 */
package at.upstream.citymobil.model.ui.departure

import androidx.compose.runtime.internal.StabilityInferred
import app.departure.DepartureDetailUiModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

@StabilityInferred(parameters = 0)
data class DepartureUiModel(
    val first: Long?,
    val last: Long?,
    val departureDetails: List<DepartureDetailUiModel>,
    val trafficInfos: List<TrafficInfoUiModel>
) {
    companion object {
        /**
         * Every call to empty() returns this one instance; as a data class, it equals any other
         * model with the same null and empty values.
         */
        private val EMPTY = DepartureUiModel(
            null, null, emptyList(), emptyList()
        )
        fun empty() = EMPTY
    }
}
