/*
 * Maps operators to Android string resource IDs, starting from either an operator or a numeric
 * location group ID. findOperatorByLocationGroupId turns a group ID into an Operator.
 * getOperatorResIds turns an Operator into a pair of a display-name string and an
 * accessibility-label string. The two get...By... entry points first resolve an operator, from
 * free text through Operator.findOperator or from a group ID, and then share getOperatorResIds.
 * Any lookup that fails logs through Timber and yields null, never an exception.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.linzmobil.R
import timber.log.Timber

object OperatorUtil {

    /**
     * Matches the nullable ID against the LocationGroupTypeUtil constants in order, and the first
     * equal constant wins. Several IDs share one operator: addressType, bikeSharingType and
     * multimodalStopType all give sharenow, and scooterStationType and tramType both give tim. A
     * null ID matches none of them.
     */
    fun findOperatorByLocationGroupId(locationGroupId: Long?): Operator? {
        return when (locationGroupId) {
            LocationGroupTypeUtil.addressType -> Operator.sharenow
            LocationGroupTypeUtil.bikeSharingType -> Operator.sharenow
            LocationGroupTypeUtil.multimodalStopType -> Operator.sharenow
            LocationGroupTypeUtil.parkingType -> Operator.europcar
            LocationGroupTypeUtil.stationType -> Operator.nextbike
            LocationGroupTypeUtil.mobilityHubType -> Operator.etaxi
            LocationGroupTypeUtil.taxiType -> Operator.taxi
            LocationGroupTypeUtil.scooterType -> Operator.wipark
            LocationGroupTypeUtil.carSharingMobilityHubType -> Operator.sycube
            LocationGroupTypeUtil.taxiStationType -> Operator.safetydock
            LocationGroupTypeUtil.eTaxiStopType -> Operator.wienmobilauto
            LocationGroupTypeUtil.carSharingType -> Operator.timCarsharing
            LocationGroupTypeUtil.scooterStationType -> Operator.tim
            LocationGroupTypeUtil.tramType -> Operator.tim
            LocationGroupTypeUtil.astType -> Operator.serviceCenter
            LocationGroupTypeUtil.subPoiType -> Operator.parking
            LocationGroupTypeUtil.parkingGroupType -> Operator.easyway
            LocationGroupTypeUtil.multimodalType -> Operator.railAndDrive
            LocationGroupTypeUtil.bikeSharingStationType -> Operator.circ
            LocationGroupTypeUtil.wmStationsType -> Operator.wmstations
            LocationGroupTypeUtil.monitorType -> Operator.kmstations
            LocationGroupTypeUtil.eTaxiType -> Operator.wecharging
            LocationGroupTypeUtil.carSharingGroupType -> Operator.tier
            LocationGroupTypeUtil.timType -> Operator.wienerlinien
            LocationGroupTypeUtil.mopedType -> Operator.sixt
            LocationGroupTypeUtil.eChargingStationType -> Operator.ast_lm
            LocationGroupTypeUtil.unknownType -> Operator.taxi2244
            LocationGroupTypeUtil.eChargingType -> Operator.echarging
            LocationGroupTypeUtil.ticketType -> Operator.familyOfPower
            LocationGroupTypeUtil.trainType -> Operator.wienmobilrad
            else -> {
                // A null or unlisted ID lands here, so callers must handle a null Operator.
                Timber.i("findOperatorLocationGroupId operator for $locationGroupId not found")
                null
            }
        }
    }

    /**
     * A null or unrecognised text gives whatever Operator.findOperator returns; when that is null,
     * the result falls through to Pair(null, null).
     */
    fun getOperatorResIdsByText(operatorText: String?): Pair<Int?, Int?> {
        return getOperatorResIds(Operator.findOperator(operatorText))
    }

    /**
     * A group ID with no operator yields null here, and getOperatorResIds then logs again and
     * returns Pair(null, null).
     */
    fun getOperatorResIdsByLocationGroupId(locationGroupId: Long?): Pair<Int?, Int?> {
        return getOperatorResIds(findOperatorByLocationGroupId(locationGroupId))
    }

    /**
     * The first element is the display-name resource and the second is the accessibility-label
     * resource, and either may be null. Callers must null-check each element separately, because
     * some operators have only a label.
     */
    fun getOperatorResIds(operator: Operator?): Pair<Int?, Int?> {
        return when (operator) {
            Operator.car2go -> Pair(
                R.string.operator_car2go,
                R.string.accessibility_label_linesaservices_car2go
            )
            Operator.drivenow -> Pair(
                R.string.operator_drive_now,
                R.string.accessibility_label_linesaservices_drivenow
            )
            Operator.sharenow -> Pair(
                R.string.operator_share_now,
                R.string.accessibility_label_linesaservices_sharenow
            )
            Operator.wienmobilrad -> Pair(
                R.string.operator_wienmobilrad,
                R.string.accessibility_label_linesaservices_wienmobilrad
            )
            // europcar has no display-name string, so first is null while the accessibility label
            // is still set; parking, tim, timCarsharing, etaxi and wipark follow the same pattern.
            Operator.europcar -> Pair(
                null,
                R.string.accessibility_label_transport_type_car_europcar
            )
            Operator.nextbike -> Pair(
                R.string.operator_nextbike,
                R.string.accessibility_label_linesaservices_nextbike
            )
            // taxi, the two numbered taxi entries, westbahn, wienerlinien and ast_lm reuse one
            // string for both name and label, so the spoken label equals the visible text.
            Operator.taxi -> Pair(
                R.string.monitor_group_taxi,
                R.string.monitor_group_taxi
            )
            Operator.p31300 -> Pair(
                R.string.operator_taxi_31300,
                R.string.operator_taxi_31300
            )
            Operator.p40100 -> Pair(
                R.string.operator_taxi_40100,
                R.string.operator_taxi_40100
            )
            Operator.parking -> Pair(
                null,
                R.string.accessibility_label_linesaservices_parkingspot
            )
            Operator.tim -> Pair(
                null,
                R.string.tim_multimodal
            )
            Operator.timCarsharing -> Pair(
                null,
                R.string.mobility_service_carsharing
            )
            Operator.etaxi -> Pair(
                null,
                R.string.etaxi_stop
            )
            Operator.westbahn -> Pair(
                R.string.operator_westbahn,
                R.string.operator_westbahn
            )
            Operator.wienerlinien -> Pair(
                R.string.operator_wienerlinien,
                R.string.operator_wienerlinien
            )
            Operator.wipark -> Pair(
                null,
                R.string.accessibility_label_transport_type_car_wipark
            )
            Operator.easyway -> Pair(
                R.string.operator_easyway,
                R.string.accessibility_label_transport_type_moped_easyway
            )
            Operator.railAndDrive -> Pair(
                R.string.operator_railanddrive,
                R.string.accessibility_label_transport_type_car_railanddrive
            )
            Operator.circ -> Pair(
                R.string.operator_circ,
                R.string.accessibility_label_transport_type_scooter_circ
            )
            Operator.wmstations -> Pair(
                R.string.operator_wmstations,
                R.string.accessibility_label_transport_type_mobilityhub_wmstations
            )
            Operator.wecharging -> Pair(
                R.string.operator_wienenergiecharging,
                R.string.accessibility_label_transport_type_mobilityhub_wienenergiecharging
            )
            Operator.tier -> Pair(
                R.string.operator_tier,
                R.string.accessibility_label_transport_type_scooter_tier
            )
            Operator.sixt -> Pair(
                R.string.operator_sixt,
                R.string.accessibility_label_transport_type_car_sixt
            )
            Operator.ast_lm -> Pair(
                R.string.monitor_group_ast,
                R.string.monitor_group_ast
            )
            Operator.familyOfPower -> Pair(
                R.string.operator_family_of_power,
                R.string.accessibility_label_transport_type_car_family_of_power
            )
            else -> {
                // Reached for a null operator and for any operator not listed above. For example,
                // sycube, kmstations and tier can come out of findOperatorByLocationGroupId, but
                // only tier has an entry here; sycube and kmstations resolve to no strings.
                Timber.i("OperatorResId for $operator not found")
                Pair(null, null)
            }
        }
    }
}
