/*
 * Maps the numeric code of a public transport line type to the app's vehicle type.
 */
package at.upstream.citymobil.api.mapper

import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.route.api.model.PublicTransportLineType

@StabilityInferred(parameters = 0)
object RouteMapper {

    /**
     * Codes outside every listed value and range give other, for example 300 or 1300.
     */
    fun toVehicleType(type: PublicTransportLineType): VehicleType =
        when (type.code) {
            100          -> VehicleType.train
            101          -> VehicleType.trainICE
            102          -> VehicleType.trainIC
            106          -> VehicleType.trainRegion
            109          -> VehicleType.trainS
            // Branches are tried top to bottom, so a single code listed before a range wins over
            // it. 116 gives rackRail although it lies in 103..199, while 150 gives rail, 705
            // busNight and 750 bus.
            116          -> VehicleType.rackRail
            in 103..199  -> VehicleType.rail
            in 200..210  -> VehicleType.busRemote
            in 400..499  -> VehicleType.metro
            705          -> VehicleType.busNight
            715          -> VehicleType.busTaxi
            in 700..799  -> VehicleType.bus
            800          -> VehicleType.busTrolley
            in 900..999  -> VehicleType.tram
            1000, 1200   -> VehicleType.ship
            1400         -> VehicleType.funicular
            in 1500..1599-> VehicleType.taxi
            else         -> VehicleType.other
        }
}
