/*
 * Maps each transport modality to the drawable shown for it, so UI code can ask a Modality for its
 * icon without keeping its own lookup table. The when lists every Modality value and has no else
 * branch. Because of that, a new Modality value stops compilation here until it is given an icon.
 */
package at.upstream.citymobil.api.model

import androidx.annotation.DrawableRes

import at.upstream.citymobil.api.model.location.Modality
import at.upstream.linzmobil.R

/**
 * Several modalities share one icon. Both stop kinds use the public-transport stop icon and both
 * hub kinds use the station icon. Plain bike and mountain bike share the bike-sharing icon, while
 * the electric variants each get their own.
 */
@DrawableRes
fun Modality.getIcon(): Int {
    return when (this) {
        Modality.stop, Modality.stop_pt -> R.drawable.ic_transport_type_stop_pt
        Modality.hub_wm, Modality.hub -> R.drawable.ic_transport_type_citymobil_station
        Modality.car -> R.drawable.ic_transport_type_carsharing
        Modality.car_e -> R.drawable.ic_transport_type_e_carsharing
        Modality.car_charging -> R.drawable.ic_transport_type_e_charging_station
        Modality.bike, Modality.bike_mountainbike -> R.drawable.ic_transport_type_bikesharing
        Modality.bike_e -> R.drawable.ic_transport_type_e_bike
        Modality.bike_mountainbike_e -> R.drawable.ic_transport_type_e_mountainbike
        Modality.bike_freight -> R.drawable.ic_transport_type_freight_bike
        Modality.bike_freight_e -> R.drawable.ic_transport_type_e_freight_bike
        Modality.bike_trailer -> R.drawable.ic_transport_type_bike_trailer
        Modality.bike_box -> R.drawable.ic_transport_type_bike_box
        Modality.scooter -> R.drawable.ic_transport_type_scooter
        Modality.scooter_e -> R.drawable.ic_transport_type_e_scooter
        Modality.moped -> R.drawable.ic_transport_type_moped
        Modality.moped_e -> R.drawable.ic_transport_type_e_moped
        Modality.stop_taxi -> R.drawable.ic_transport_type_stop_taxi
        Modality.stop_parking -> R.drawable.ic_transport_type_stop_parkingspot
        Modality.pedestrian -> R.drawable.ic_transport_type_pedestrian
        Modality.unknown -> R.drawable.ic_transport_type_unknown
    }
}
