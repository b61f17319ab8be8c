/*
 * Maps transit lines, location-group ids and operators to drawable resource ids or
 * IconAndDescription values, returning null when no mapping applies and often logging a Timber
 * warning first. The line-based lookups read the line's type and the operator from findOperator,
 * then test conditions in a fixed order where the first match wins. getLineIconForMode sends a
 * non-null line to getLineIconByOperator in modal mode and to getFallbackLineIcon otherwise. The
 * PublicTransportLine variants convert through LineUtil.toLine and reuse the Line overloads. No
 * state is kept between calls.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.config.ConfigParams
import at.upstream.linzmobil.R
import at.upstream.route.api.model.PublicTransportLine
import timber.log.Timber

/**
 * Stateless singleton, so every function can be called from anywhere in any order.
 */
object IconUtil {

    /**
     * Bus is tested before tram. Because of the == true comparison, a null line or null type skips
     * the bus branch instead of failing, and falls through to null along with every other type.
     */
    fun getVehicleIconResId(line: Line?): Int? {
        val type = line?.type
        return when {
            type?.isBus() == true -> {
                R.drawable.ic_linesaservices_bus_front_brand
            }
            type == VehicleType.tram -> {
                R.drawable.ic_linesaservices_tram_front_brand
            }
            else -> null
        }
    }
    /**
     * Delegates entirely, so the result depends on how LineUtil.toLine sets the converted line's
     * type.
     */
    fun getPublicTransportLineIconResId(line: PublicTransportLine): Int? {
        return getVehicleIconResId(line = LineUtil.toLine(line))
    }

    /**
     * The city-specific lookup takes priority; the operator rules below run only when
     * IconUtilCity.iconFor returns null.
     */
    fun getLineIcon(line: Line?): IconAndDescription? {
        val cityIcon = IconUtilCity.iconFor(line = line)
        if (cityIcon != null) {
            // A city icon equal to nextbikeIcons produces null, not a fallback to the operator
            // rules, and no warning is logged.
            return cityIcon.takeIf { it != IconResource.nextbikeIcons }
        }
        if (line != null) {
            val operator = line.findOperator()
            // Order matters here: the type checks for trainS and taxi run before any operator
            // check. For example, a trainS line operated by westbahn returns pedestrianIcons, not
            // sbahnIcons.
            when {
                line.type == VehicleType.trainS -> return IconResource.pedestrianIcons.getValue(line.findOperator())
                line.type?.isTaxi() == true -> return IconResource.trainIcons.getValue(operator)
                // Matches wlb lines of any type, unlike getLineIconByOperator and
                // getFallbackLineIcon, which require a tram.
                operator == Operator.wlb -> return IconResource.footIcons.getValue(operator)
                operator == Operator.westbahn -> return IconResource.sbahnIcons.getValue(operator)
                operator == Operator.cat -> return IconResource.sbahnIcons.getValue(operator)
                operator == Operator.viennaAirportLine -> return IconResource.personalCarIcons.getValue(operator)
                // Every operator not handled above, including a null operator, returns null here
                // without a warning. Example: a train line of wienerlinien ends at this branch.
                operator != Operator.oebb -> return null
                // Reached only for oebb, so only oebb train and regional-train lines get
                // sbahnIcons here. An oebb line of another type matches nothing and falls through
                // to the warning below.
                line.type == VehicleType.train ||
                    line.type == VehicleType.trainRegion -> return IconResource.sbahnIcons.getValue(operator)
            }
        }
        // Reached for a null line or an oebb line whose type is neither train nor trainRegion.
        Timber.w("icon for line not found: $line")
        return null
    }

    fun getPublicTransportLineIcon(line: PublicTransportLine): IconAndDescription? {
        return getLineIcon(
            line = LineUtil.toLine(line)
        )
    }

    /**
     * Same branch order as the operator part of getLineIcon, but with no city lookup first. It
     * also differs in three ways: trainS yields null, wlb needs a tram, and non-oebb elevators get
     * defaultIcon.
     */
    fun getLineIconByOperator(
        line: Line?,
        isForeground: Boolean
    ): IconAndDescription? {
        if (line != null) {
            val operator = line.findOperator()
            when {
                // Returns null for every trainS line, whatever its operator, and logs nothing.
                line.type == VehicleType.trainS -> return null
                line.type?.isTaxi() == true -> return IconResource.trainIcons.getValue(operator)
                operator == Operator.wlb && line.type == VehicleType.tram -> return IconResource.footIcons.getValue(operator)
                operator == Operator.cat -> return IconResource.sbahnIcons.getValue(operator)
                operator == Operator.viennaAirportLine -> return IconResource.personalCarIcons.getValue(operator)
                operator == Operator.westbahn -> return IconResource.sbahnIcons.getValue(operator)
                // Catches every remaining operator other than oebb, including null. Only elevator
                // lines get a value here; all other types return null silently.
                operator != Operator.oebb -> {
                    return when (line.type) {
                        VehicleType.elevator -> IconResource.defaultIcon
                        else -> null
                    }
                }
                // As in getLineIcon, only oebb lines arrive here. An oebb bus, for instance, drops
                // out of the when and is logged as not found.
                line.type == VehicleType.train ||
                    line.type == VehicleType.trainRegion -> return IconResource.sbahnIcons.getValue(operator)
            }
        }
        Timber.w("icon for line not found: $line")
        return null
    }

    /**
     * Expression body, so the return type is inferred as IconAndDescription?. A null line is
     * logged, and the message prints "null".
     */
    fun getLineIconForMode(
        line: Line?,
        isForeground: Boolean,
        isModal: Boolean
    ) = when (line) {
        null -> {
            Timber.w("icon for line not found: $line")
            null
        }
        else -> if (isModal)
            getLineIconByOperator(line, isForeground)
        else
            getFallbackLineIcon(line)
    }

    /**
     * Several ids share one drawable, and the first matching branch decides. An id that matches no
     * branch is logged and yields null.
     */
    fun getLocationGroupTypeIconResId(id: Long?): Int? {
        return when (id) {
            in ConfigParams.emptyIds -> R.drawable.ic_transport_type_citymobil_station
            LocationGroupTypeUtil.trainType,
            LocationGroupTypeUtil.stationType -> R.drawable.ic_transport_type_bikesharing
            LocationGroupTypeUtil.carSharingMobilityHubType -> R.drawable.ic_transport_type_e_bike
            LocationGroupTypeUtil.taxiStationType -> R.drawable.ic_transport_type_bike_box
            LocationGroupTypeUtil.addressType,
            LocationGroupTypeUtil.bikeSharingType,
            LocationGroupTypeUtil.multimodalStopType,
            LocationGroupTypeUtil.parkingType,
            LocationGroupTypeUtil.eTaxiStopType,
            LocationGroupTypeUtil.multimodalType,
            LocationGroupTypeUtil.mopedType,
            LocationGroupTypeUtil.ticketType,
            LocationGroupTypeUtil.carSharingType,-> R.drawable.ic_transport_type_carsharing
            LocationGroupTypeUtil.parkingGroupType -> R.drawable.ic_transport_type_e_moped
            LocationGroupTypeUtil.bikeSharingStationType,
            LocationGroupTypeUtil.carSharingGroupType -> R.drawable.ic_transport_type_e_scooter
            LocationGroupTypeUtil.taxiType,
            LocationGroupTypeUtil.unknownType,
            LocationGroupTypeUtil.eChargingStationType,
            LocationGroupTypeUtil.mobilityHubType -> R.drawable.ic_transport_type_stop_taxi
            LocationGroupTypeUtil.subPoiType,
            LocationGroupTypeUtil.scooterType -> R.drawable.ic_transport_type_stop_parkingspot
            LocationGroupTypeUtil.eChargingType,
            LocationGroupTypeUtil.eTaxiType -> R.drawable.ic_transport_type_e_charging_station
            LocationGroupTypeUtil.tramType,
            LocationGroupTypeUtil.astType,
            LocationGroupTypeUtil.scooterStationType -> R.drawable.ic_transport_type_mix
            else -> {
                Timber.w("locationGroup icon for id not found: $id")
                null
            }
        }
    }

    /**
     * Unlike the transport-type mapping, most ids here have their own drawable. An id missing from
     * every branch, such as one only in ConfigParams.emptyIds, is logged and yields null.
     */
    fun getLocationGroupSquareIconResId(id: Long?): Int? {
        return when (id) {
            LocationGroupTypeUtil.stationType -> R.drawable.ic_mobilityservices_nextbike
            LocationGroupTypeUtil.carSharingMobilityHubType -> R.drawable.ic_mobilityservices_sycube
            LocationGroupTypeUtil.taxiStationType -> R.drawable.ic_mobilityservices_safetydock
            // Three ids share the sharenow drawable.
            LocationGroupTypeUtil.addressType,
            LocationGroupTypeUtil.bikeSharingType,
            LocationGroupTypeUtil.multimodalStopType,->R.drawable.ic_mobilityservices_sharenow
            LocationGroupTypeUtil.parkingType -> R.drawable.ic_mobilityservices_car_europcar
            // Shares its drawable with scooterType.
            LocationGroupTypeUtil.subPoiType,
            LocationGroupTypeUtil.scooterType -> R.drawable.ic_mobilityservices_car_parkingspot
            LocationGroupTypeUtil.taxiType -> R.drawable.ic_mobilityservices_car_taxi
            LocationGroupTypeUtil.mobilityHubType -> R.drawable.ic_mobilityservices_tim_taxi
            LocationGroupTypeUtil.carSharingType -> R.drawable.ic_mobilityservices_tim_carsharing
            LocationGroupTypeUtil.tramType,
            LocationGroupTypeUtil.astType,
            LocationGroupTypeUtil.scooterStationType -> R.drawable.ic_mobilityservices_tim_point
            LocationGroupTypeUtil.eTaxiType -> R.drawable.ic_mobilityservices_car_wienenergie_tanke
            LocationGroupTypeUtil.eTaxiStopType -> R.drawable.ic_mobilityservices_car_wienmobil_auto
            LocationGroupTypeUtil.parkingGroupType -> R.drawable.ic_mobilityservices_easyway
            LocationGroupTypeUtil.multimodalType -> R.drawable.ic_mobilityservices_railanddrive
            LocationGroupTypeUtil.bikeSharingStationType -> R.drawable.ic_mobilityservices_circ
            LocationGroupTypeUtil.wmStationsType -> R.drawable.ic_mobilityservices_wienmobil_station
            LocationGroupTypeUtil.monitorType -> R.drawable.ic_mobilityservices_mobilitaetsstationen
            LocationGroupTypeUtil.carSharingGroupType -> R.drawable.ic_mobilityservices_tier
            LocationGroupTypeUtil.mopedType -> R.drawable.ic_mobilityservices_sixt
            LocationGroupTypeUtil.eChargingStationType -> R.drawable.ic_mobilityservices_ast
            LocationGroupTypeUtil.eChargingType -> R.drawable.ic_linesaservices_eladestation
            LocationGroupTypeUtil.unknownType -> R.drawable.ic_mobilityservices_car_taxi2244
            LocationGroupTypeUtil.ticketType -> R.drawable.ic_mobilityservices_car_familyofpower
            LocationGroupTypeUtil.trainType -> R.drawable.ic_mobilityservices_wienmobilrad
            else -> {
                Timber.w("square icon for locationGroupId not found: $id")
                null
            }
        }
    }

    /**
     * Expression body returning IconAndDescription?. Most operators up to sharenow look up with a
     * null key, while taxi and the public-transport operators pass the operator itself.
     */
    fun getOperatorSegmentIcon(operator: Operator?, asForeground: Boolean = true) = when (operator) {
        Operator.wienmobilrad -> IconResource.parkingSpotIcons.getValue(null)
        Operator.nextbike -> IconResource.shareNowIcons.getValue(null)
        Operator.car2go -> IconResource.driveNowIcons.getValue(null)
        Operator.drivenow -> IconResource.elevatorIcons.getValue(null)
        Operator.sharenow -> IconResource.taxiIcons.getValue(null)
        Operator.taxi -> IconResource.taxiCabIcons.getValue(operator)
        // Returns null for wienerlinien without logging, unlike unknown operators.
        Operator.wienerlinien ->
            null
        Operator.wipark -> {
            // the looked-up icon is not used, wipark has no segment icon
            IconResource.wlbElevatorIcons.getValue(null)
            null
        }
        Operator.westbahn -> IconResource.sbahnIcons.getValue(operator)
        // asForeground only matters for wlb: with the default true it returns wlbWhiteIcons,
        // otherwise footIcons.
        Operator.wlb -> if(asForeground) IconResource.wlbWhiteIcons.getValue(operator) else IconResource.footIcons.getValue(operator)
        Operator.cat -> IconResource.sbahnIcons.getValue(operator)
        Operator.viennaAirportLine -> IconResource.personalCarIcons.getValue(operator)
        Operator.oebb -> IconResource.sbahnIcons.getValue(operator)
        else -> {
            Timber.w("segment icon for operator not found: $operator")
            null
        }
    }

    /**
     * Maps each listed operator to a square logo drawable, and several operators share one. For
     * example, parking and wipark both give the parking-spot drawable.
     */
    fun getOperatorSquareIconResId(operator: Operator?, asForeground: Boolean = true): Int? {
        return when (operator) {
            Operator.wienerlinien,
            -> R.drawable.logo_operator_square

            Operator.wienmobilrad
            -> R.drawable.ic_mobilityservices_wienmobilrad

            Operator.nextbike
            -> R.drawable.ic_mobilityservices_nextbike

            Operator.car2go
            -> R.drawable.ic_mobilityservices_car_c2g

            Operator.europcar
            -> R.drawable.ic_mobilityservices_car_europcar

            Operator.etaxi
            -> R.drawable.ic_mobilityservices_tim_taxi

            Operator.tim
            -> R.drawable.ic_mobilityservices_tim_point

            Operator.timCarsharing
            -> R.drawable.ic_mobilityservices_tim_carsharing

            Operator.drivenow
            -> R.drawable.ic_mobilityservices_car_drivenow

            Operator.sharenow
            -> R.drawable.ic_mobilityservices_sharenow

            Operator.taxi
            -> R.drawable.ic_mobilityservices_car_taxi

            Operator.quandoGraz
            -> R.drawable.ic_mobilityservices_qando_graz

            Operator.p40100
            -> R.drawable.ic_mobilityservices_car_taxi_40100

            Operator.p31300
            -> R.drawable.ic_mobilityservices_car_taxi_31300

            Operator.easyway
            -> R.drawable.ic_mobilityservices_easyway

            Operator.railAndDrive
            -> R.drawable.ic_mobilityservices_railanddrive

            Operator.circ
            -> R.drawable.ic_mobilityservices_circ

            Operator.tier
            -> R.drawable.ic_mobilityservices_tier

            Operator.sixt
            -> R.drawable.ic_mobilityservices_sixt

            Operator.ast_lm
            -> R.drawable.ic_mobilityservices_ast

            Operator.echarging
            -> R.drawable.ic_linesaservices_eladestation

            Operator.taxi2244
            -> R.drawable.ic_mobilityservices_car_taxi2244

            Operator.wmstations
            -> R.drawable.ic_mobilityservices_wienmobil_station

            Operator.wecharging
            -> R.drawable.ic_mobilityservices_car_wienenergie_tanke

            Operator.sycube
            -> R.drawable.ic_mobilityservices_sycube

            Operator.safetydock
            -> R.drawable.ic_mobilityservices_safetydock

            Operator.wienmobilauto
            -> R.drawable.ic_mobilityservices_car_wienmobil_auto

            Operator.familyOfPower
            -> R.drawable.ic_mobilityservices_car_familyofpower

            Operator.parking
            -> R.drawable.ic_mobilityservices_car_parkingspot

            Operator.kmstations
            -> R.drawable.ic_mobilityservices_mobilitaetsstationen

            Operator.wipark
            -> R.drawable.ic_mobilityservices_car_parkingspot

            Operator.oebb
            -> R.drawable.ic_mobilityservices_pt_oebb

            Operator.westbahn
            -> R.drawable.ic_mobilityservices_pt_westbahn

            Operator.wlb
            -> if(asForeground) R.drawable.ic_mobilityservices_pt_wlb else R.drawable.ic_mobilityservices_pt_wlb_disabled

            // A null operator returns null silently, while an unlisted non-null operator is logged
            // below.
            null -> null
            else -> {
                Timber.w("square icon for operator not found: $operator")
                null
            }
        }
    }

    /**
     * Used by getLineIconForMode when not modal, and also callable directly with a null line,
     * which is logged.
     */
    fun getFallbackLineIcon(line: Line?): IconAndDescription? {
        if (line == null) {
            Timber.w("icon for line not found: $line")
            return null
        }
        val operator = line.findOperator()
        // Taxi is tested first, so a taxi line of any operator, even cat, gets taxiCabIcons. A wlb
        // bus or any other unmatched line returns null without a warning.
        return when {
            line.type?.isTaxi() == true -> IconResource.taxiCabIcons.getValue(operator)
            operator == Operator.cat -> IconResource.sbahnIcons.getValue(operator)
            operator == Operator.wlb && line.type == VehicleType.tram -> IconResource.footIcons.getValue(operator)
            else -> null
        }
    }

}
