/*
 * Modality constants; with generateAdapter = false, Moshi's standard enum adapter is used, which
 * matches JSON strings exactly to these constant names.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Modality {
    
    hub,
    
    hub_wm,
    car,
    car_e,
    car_charging,
    bike,
    bike_e,
    bike_mountainbike,
    bike_mountainbike_e,
    bike_freight,
    bike_freight_e,
    bike_trailer,
    bike_box,
    scooter,
    scooter_e,
    moped,
    moped_e,
    stop,
    stop_taxi,
    stop_parking,
    stop_pt,
    pedestrian,
    
    unknown,
}
