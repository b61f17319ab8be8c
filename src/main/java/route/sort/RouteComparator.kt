/*
 * Orders routes in ascending order by the key that the chosen SortOrder names. For Co2,
 * compareValues ranks null before any value, so routes with no CO2 emission sort first. The when
 * is an expression, so it must cover every SortOrder to compile.
 */
package route.sort

import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.route.api.model.Route
import java.util.Comparator

class RouteComparator(private val sort: RouteViewModel.SortOrder): Comparator<Route> {

    override fun compare(r1: Route, r2: Route): Int {
        return when (sort) {
            RouteViewModel.SortOrder.Duration -> r1.duration.inSeconds.compareTo( r2.duration.inSeconds)
            RouteViewModel.SortOrder.Departure -> r1.departureTime.compareTo( r2.departureTime)
            RouteViewModel.SortOrder.Arrival -> r1.arrivalTime.compareTo( r2.arrivalTime)
            RouteViewModel.SortOrder.Co2 -> compareValues( r1.co2Emission?.inGrams, r2.co2Emission?.inGrams)
            RouteViewModel.SortOrder.ChangeCount -> compareValues( r1.transfers, r2.transfers)
        }
    }
}
