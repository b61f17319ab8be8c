/*
 * Models a route endpoint as either a specific location or the device's current location.
 */
package at.upstream.route.repository

import routing.RouteApi.Modality

sealed class RouteLocation {
    data class Location(
        val latLng: String,
        val id: String? = null,
        val title: String? = null
    ) : RouteLocation() {
        /**
         * Sends the "vao:" id only for modalities that are not NEARBY; otherwise it sends the
         * coordinates.
         */
        fun resolveForModality(modality: Modality) =
            if (id?.startsWith("vao:") == true && modality !in listOf(
                    Modality.NEARBY_BICYCLE,
                    Modality.NEARBY_CAR
                )
            ) id
            else latLng
    }

    object CurrentLocation : RouteLocation()
}
