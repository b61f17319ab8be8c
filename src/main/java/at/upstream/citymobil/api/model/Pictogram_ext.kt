/*
 * Gives each Block.Pictogram an icon drawable and a string resource for describing that icon, as
 * two extension properties built the same way. Both whens list every pictogram with no else
 * branch. A new pictogram therefore has to be added to both before the code compiles, and the two
 * mappings are kept in step by hand.
 */
package at.upstream.citymobil.api.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import at.upstream.citymobil.api.model.location.Block
import at.upstream.linzmobil.R

/**
 * Info, TransmissionType, Address and SeatCount all share the info icon. EngineType and FuelLevel
 * share the gas station icon, and EngineTypeElectric and ChargingLevel share the battery icon.
 */
@get:DrawableRes
val Block.Pictogram.drawableResId: Int
    get() = when (this) {
        Block.Pictogram.Info -> R.drawable.ic_info
        Block.Pictogram.Price -> R.drawable.ic_price_normal
        Block.Pictogram.TransmissionType -> R.drawable.ic_info
        Block.Pictogram.Phone -> R.drawable.ic_phone
        Block.Pictogram.Email -> R.drawable.ic_mail
        Block.Pictogram.Link -> R.drawable.ic_arrow_right
        Block.Pictogram.OpeningHours -> R.drawable.ic_clock
        Block.Pictogram.Address -> R.drawable.ic_info
        Block.Pictogram.SeatCount -> R.drawable.ic_info
        Block.Pictogram.EngineType -> R.drawable.ic_gas_station
        Block.Pictogram.EngineTypeElectric -> R.drawable.ic_battery
        Block.Pictogram.FuelLevel -> R.drawable.ic_gas_station
        Block.Pictogram.ChargingLevel -> R.drawable.ic_battery
    }

/**
 * Returns the string resource used as the icon's content description. Phone, Email and Link reuse
 * service-screen strings rather than accessibility labels. EngineType and EngineTypeElectric map
 * to one shared label.
 */
@get:StringRes
val Block.Pictogram.iconContentDescription: Int
    get() = when (this) {
        Block.Pictogram.Info -> R.string.empty
        Block.Pictogram.Price -> R.string.accessibility_label_euro
        Block.Pictogram.TransmissionType -> R.string.accessibility_label_car_transmission_type
        Block.Pictogram.Phone -> R.string.service_lost_phone_title
        Block.Pictogram.Email -> R.string.service_contact_email
        Block.Pictogram.Link -> R.string.service_lost_website
        Block.Pictogram.OpeningHours -> R.string.accessibility_label_clock
        Block.Pictogram.Address -> R.string.accessibility_label_search_result_address
        Block.Pictogram.SeatCount -> R.string.accessibility_label_car_seat_count
        Block.Pictogram.EngineType -> R.string.accessibility_label_car_fuel_type
        Block.Pictogram.EngineTypeElectric -> R.string.accessibility_label_car_fuel_type
        Block.Pictogram.FuelLevel -> R.string.accessibility_label_gas_station
        Block.Pictogram.ChargingLevel -> R.string.accessibility_label_charginglevel
    }
