/*
 * Maps a route-screen tab to the routing modalities it requests, and decides whether two route
 * endpoints are the same place; both are stateless companion helpers.
 */
package at.upstream.citymobil.feature.route

import at.upstream.route.repository.RouteLocation
import routing.RouteApi.Modality

class RouteHelper {
    companion object {
        /**
         * Each tab gives a fixed, ordered list; for example, Car gives CAR, NEARBY_CAR and TAXI.
         */
        fun modesForTab(tab: RouteViewModel.Tab): List<Modality> = when (tab) {
            RouteViewModel.Tab.PT -> listOf(Modality.PT)
            RouteViewModel.Tab.Bike -> listOf(Modality.BICYCLE, Modality.NEARBY_BICYCLE)
            RouteViewModel.Tab.Car -> listOf(Modality.CAR, Modality.NEARBY_CAR, Modality.TAXI)
            RouteViewModel.Tab.Walk -> listOf(Modality.WALK)
            RouteViewModel.Tab.Mixed -> listOf(
                Modality.PUBLIC_TRANSPORT_CARRYING_BICYCLE,
                Modality.BICYCLE_AND_PUBLIC_TRANSPORT,
                Modality.CAR_AND_PUBLIC_TRANSPORT
            )
        }

        /**
         * Two current-location markers always match. Two Locations match on equal latLng or on
         * equal non-null ids; a null id on either side falls back to latLng only. Mixed kinds
         * never match.
         */
        fun isSameLocation(from: RouteLocation, to: RouteLocation): Boolean {
            return when {
                from is RouteLocation.CurrentLocation && to is RouteLocation.CurrentLocation -> true
                from is RouteLocation.Location && to is RouteLocation.Location -> {
                    val fromId = from.id
                    val toId = to.id

                    from.latLng == to.latLng || (fromId != null && toId != null && fromId == toId)
                }
                else -> false
            }
        }
    }
}
