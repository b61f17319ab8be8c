package at.upstream.citymobil.feature.route

import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.route.repository.RouteLocation
import routing.RouteApi.Modality2

@StabilityInferred(parameters = 0)
class RouteHelper {
    companion object {
        /**
         * Maps each tab to the modalities requested for it.
         */
        fun modesForTab(tab: RouteViewModel.Tab): List<Modality2> = when (tab) {
            RouteViewModel.Tab.PT -> listOf(Modality2.PT)
            RouteViewModel.Tab.Bike -> listOf(Modality2.BICYCLE, Modality2.NEARBY_BICYCLE)
            RouteViewModel.Tab.Car -> listOf(Modality2.CAR, Modality2.NEARBY_CAR, Modality2.TAXI)
            RouteViewModel.Tab.Walk -> listOf(Modality2.WALK)
            RouteViewModel.Tab.Mixed -> listOf(
                Modality2.PUBLIC_TRANSPORT_CARRYING_BICYCLE,
                Modality2.BICYCLE_AND_PUBLIC_TRANSPORT,
                Modality2.CAR_AND_PUBLIC_TRANSPORT
            )
        }

        /**
         * Two current locations always match. Two points match on equal coordinates or on equal
         * ids, and a null id never matches. A current location and a point never match, even at
         * the same position.
         */
        fun isSameLocation(from: RouteLocation, to: RouteLocation): Boolean {
            return when {
                from is RouteLocation.CurrentLocation && to is RouteLocation.CurrentLocation -> true
                from is RouteLocation.PointLocation && to is RouteLocation.PointLocation -> {
                    val fromId = from.id
                    val toId = to.id

                    from.latLng == to.latLng || (fromId != null && toId != null && fromId == toId)
                }
                else -> false
            }
        }
    }
}
