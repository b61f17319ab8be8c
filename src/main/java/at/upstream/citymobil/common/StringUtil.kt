/*
 * Maps operators and vehicle types to single string resource IDs and logs a Timber message
 * whenever no mapping exists.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.linzmobil.R
import timber.log.Timber

object StringUtil {

    /**
     * Covers only five operators and returns just a display-name ID; getOperatorResIds in
     * OperatorUtil covers more operators and also supplies accessibility labels.
     */
    fun getOperatorResId(operator: Operator?): Int? {
        Timber.i("findOperatorByText $operator")
        return when (operator) {
            Operator.car2go -> R.string.operator_car2go
            Operator.drivenow -> R.string.operator_drive_now
            Operator.sharenow -> R.string.operator_share_now
            Operator.wienmobilrad -> R.string.operator_wienmobilrad
            Operator.nextbike -> R.string.operator_nextbike
            else -> {
                Timber.i("OperatorResId for $operator not found")
                null
            }
        }
    }

    /**
     * Branches are tried top to bottom, so metro, tram and busNight keep their own labels even if
     * busList, trainList or taxiList also contain them. The list checks use membership. A null
     * type reaches the else branch and returns null.
     */
    fun getVehicleGroupResId(type: VehicleType?) = when (type) {
        VehicleType.metro -> R.string.vehicle_group_metro
        VehicleType.tram -> R.string.vehicle_group_tram
        VehicleType.busNight -> R.string.vehicle_group_busNight
        in VehicleType.busList -> R.string.vehicle_group_bus
        in VehicleType.trainList -> R.string.vehicle_group_train
        in VehicleType.taxiList -> R.string.vehicle_group_taxi
        VehicleType.car -> R.string.vehicle_group_car
        VehicleType.bike -> R.string.vehicle_group_bike
        VehicleType.walk -> R.string.vehicle_group_walk
        VehicleType.ship -> R.string.vehicle_group_ship
        else -> {
            Timber.i("getVehicleGropuResId for $type not found")
            null
        }
    }
}
