/*
 * Maps transit line vehicle types and mobility operators to string resource ids for spoken
 * accessibility labels, returning null when no label exists.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.linzmobil.R

object AccessibilityUtil {
    /**
     * A null line and any vehicle type not listed both give null, so callers must handle a missing
     * label; for example, bus and busCity share the vehicle_bus string.
     */
    fun getVehicleTypeStringRes(line: Line?): Int? {
        val result = when (line?.type) {
            VehicleType.train -> R.string.vehicle_train
            VehicleType.tram -> R.string.vehicle_tram
            VehicleType.bus, VehicleType.busCity -> R.string.vehicle_bus
            VehicleType.busNight -> R.string.vehicle_nightline
            // Remote and regional buses reuse settings filter strings instead of vehicle_ strings.
            VehicleType.busRemote -> R.string.settings_filter_bus_abroad
            VehicleType.busRegion -> R.string.settings_filter_bus
            VehicleType.ship -> R.string.vehicle_group_ship
            else -> null
        }

        return result
    }

    /**
     * A null operator or one not listed returns null; all listed operators use
     * accessibility_label_transport_type_ strings except wienmobilrad and sharenow, which use
     * operator_ strings.
     */
    fun getOperatorStringRes(operator: Operator?): Int? {
        val result = when (operator) {
            Operator.wienmobilrad -> R.string.operator_wienmobilrad
            Operator.nextbike -> R.string.accessibility_label_transport_type_bike_nextbike
            Operator.car2go -> R.string.accessibility_label_transport_type_car_car2go
            Operator.drivenow -> R.string.accessibility_label_transport_type_car_drivenow
            Operator.sharenow -> R.string.operator_share_now
            Operator.europcar -> R.string.accessibility_label_transport_type_car_europcar
            Operator.easyway -> R.string.accessibility_label_transport_type_moped_easyway
            Operator.circ -> R.string.accessibility_label_transport_type_scooter_circ
            Operator.taxi -> R.string.accessibility_label_transport_type_car_taxi
            Operator.wipark -> R.string.accessibility_label_transport_type_car_wipark
            Operator.tier -> R.string.accessibility_label_transport_type_scooter_tier
            Operator.railAndDrive -> R.string.accessibility_label_transport_type_car_railanddrive
            Operator.sixt -> R.string.accessibility_label_transport_type_car_sixt
            Operator.ast_lm -> R.string.accessibility_label_transport_type_car_ast
            Operator.echarging -> R.string.accessibility_label_transport_type_car_eladestation
            Operator.taxi2244 -> R.string.accessibility_label_transport_type_car_taxi_2244
            Operator.familyOfPower -> R.string.accessibility_label_transport_type_car_family_of_power
            else -> null
        }
        return result
    }
}
