/*
 * Maps transit lines, location group ids, metro titles and operators to ColorRes2 values picked
 * from ColorResource color sets. Line lookups first ask ColorUtilCity and use the tables here only
 * when it returns null. Route API lines are converted with LineUtil.toLine and then take the same
 * path. Unmatched ids, titles or operators are logged through Timber: ids and operators then yield
 * null, while titles fall back to a default set.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.route.api.model.PublicTransportLine
import java.util.Locale
import timber.log.Timber

object ColorUtil {

    /**
     * Resolves the color in three stages: the ColorUtilCity hook, then an exact VehicleType match,
     * then the broader bus, train and taxi checks. With lookup false or a null line it goes
     * straight to railAndDriveColors with no operator.
     */
    fun colorForLine(line: Line?, lookup: Boolean = true): ColorRes2? {
        return ColorUtilCity.forCityLine(line, lookup)
                ?: if (lookup && line != null) {
                    // The operator is computed once here and passed to the getValue of whichever
                    // set is chosen below.
                    val operator = line.findOperator()
                    // Exact types are matched before the isBus/isTrain/isTaxi checks, so busNight
                    // gets its own set even if it would also count as a bus.
                    when (line.type) {
                        VehicleType.busNight -> ColorResource.airportColors.getValue(operator)
                        // Metro colors depend on the line title rather than on the type alone, and
                        // lookup stays at its default of true here.
                        VehicleType.metro -> colorForMetroLine(line.title, operator = operator)
                        VehicleType.tram -> ColorResource.wienenergieColors.getValue(operator)
                        VehicleType.trainS -> ColorResource.viennaAirportColors.getValue(operator)
                        VehicleType.ship -> ColorResource.wienenergieColors.getValue(operator)
                        VehicleType.cableCar -> ColorResource.wienenergieColors.getValue(operator)
                        VehicleType.rackRail -> ColorResource.wienenergieColors.getValue(operator)
                        VehicleType.elevator -> ColorResource.europecarColors.getValue(operator)
                        else -> when {
                            // A null type matches none of the cases above and fails every ?.is
                            // check, so it ends at railAndDriveColors with a null operator.
                            line.type?.isBus() == true -> ColorResource.car2goColors.getValue(operator)
                            line.type?.isTrain() == true -> ColorResource.badnerbahnBimColors.getValue(operator)
                            line.type?.isTaxi() == true -> ColorResource.taxiColors.getValue(operator)
                            else -> ColorResource.railAndDriveColors.getValue(null)
                        }
                    }
                } else {
                    ColorResource.railAndDriveColors.getValue(null)
                }
    }

    /**
     * Same as colorForLine with lookup true, after converting the route API line to a Line.
     */
    fun colorForPublicLine(line: PublicTransportLine): ColorRes2? {
        return colorForLine(LineUtil.toLine(line))
    }

    /**
     * After the ColorUtilCity fallback hook, only busNight gets its own set. Every other typed
     * line uses u2Colors with its operator, and a null line, a null type or lookup false uses
     * u2Colors with no operator.
     */
    fun colorForLineOrDefault(line: Line?, lookup: Boolean = true): ColorRes2? {
        return ColorUtilCity.forCityLineFallback(line, lookup)
                ?: if (lookup && line != null && line.type != null) {
                    val operator = line.findOperator()
                    when (line.type) {
                        VehicleType.busNight -> ColorResource.airportColors.getValue(operator)
                        else -> ColorResource.u2Colors.getValue(operator)
                    }
                } else {
                    ColorResource.u2Colors.getValue(null)
                }
    }

    fun colorForPublicLineOrDefault(line: PublicTransportLine): ColorRes2? {
        return colorForLineOrDefault(LineUtil.toLine(line))
    }

    /**
     * Ids are compared against the LocationGroupTypeUtil constants from top to bottom, so the
     * first equal constant wins, and every match passes a null operator. Several groups share a
     * set; for example, astType, tramType and scooterStationType all resolve to sbahnColors.
     */
    fun colorForLocationGroupId(locationGroupId: Long?): ColorRes2? {
        return when {
            locationGroupId == LocationGroupTypeUtil.stationType -> ColorResource.circColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.carSharingMobilityHubType -> ColorResource.safetydockColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.taxiStationType -> ColorResource.taxi2244Colors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.addressType -> ColorResource.sixtColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.bikeSharingType -> ColorResource.sycubeColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.multimodalStopType -> ColorResource.eladestationColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.parkingType -> ColorResource.tierColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.scooterType -> ColorResource.themePrimaryColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.subPoiType -> ColorResource.themePrimaryColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.taxiType -> ColorResource.taxiColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.eTaxiType -> ColorResource.wienmobilAutoColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.eTaxiStopType -> ColorResource.drivenowColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.astType -> ColorResource.sbahnColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.tramType -> ColorResource.sbahnColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.carSharingType -> ColorResource.oebbWestbahnAirportColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.scooterStationType -> ColorResource.sbahnColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.mobilityHubType -> ColorResource.familyOfPowerColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.parkingGroupType -> ColorResource.elevatorGreyColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.multimodalType -> ColorResource.sharenowColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.bikeSharingStationType -> ColorResource.easywayColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.wmStationsType -> ColorResource.wiparkColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.monitorType -> ColorResource.u1Colors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.carSharingGroupType -> ColorResource.timCarsharingColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.mopedType -> ColorResource.taxiColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.eChargingStationType -> ColorResource.badnerbahnViennaColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.unknownType -> ColorResource.timColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.eChargingType -> ColorResource.timTaxiColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.ticketType -> ColorResource.defaultColors.getValue(null)
            locationGroupId == LocationGroupTypeUtil.trainType -> ColorResource.primaryColors.getValue(null)
            else -> {
                // The explicit return leaves the function from inside the when, so an unknown id
                // logs a warning and yields null instead of a default color.
                Timber.w("color for locationGroupId not found: $locationGroupId")
                return null
            }
        }
    }

    /**
     * Titles are matched case-insensitively: "U3" lowercases to "u3" and resolves through
     * u5Colors.getValue(operator). A null or unknown title logs a warning and still goes through
     * railAndDriveColors.getValue(operator). With lookup false, the title and operator are
     * ignored.
     */
    fun colorForMetroLine(title: String?, lookup: Boolean = true, operator: Operator? = null): ColorRes2? {
        return if (lookup) {
            when (title?.lowercase(Locale.getDefault())) {
                "u1" -> ColorResource.u3Colors
                "u2" -> ColorResource.u4Colors
                "u3" -> ColorResource.u5Colors
                "u4" -> ColorResource.u6Colors
                "u5" -> ColorResource.nextbikeColors
                "u6" -> ColorResource.dividerColors
                else -> {
                    Timber.w("color for metro not found: $title")
                    ColorResource.railAndDriveColors
                }
            }.getValue(operator)
        } else {
            ColorResource.railAndDriveColors.getValue(null)
        }
    }

    /**
     * Most operators call getValue with null; only p31300, p40100 and taxi pass themselves on.
     */
    fun colorForOperator(operator: Operator?): ColorRes2? =
            when (operator) {
                // wienerlinien returns null directly, without the error log that the unmatched
                // case below writes.
                Operator.wienerlinien -> null
                Operator.cat -> ColorResource.oebbWestbahnCatColors.getValue(null)
                Operator.wienmobilrad -> ColorResource.primaryColors.getValue(null)
                Operator.nextbike -> ColorResource.circColors.getValue(null)
                Operator.car2go -> ColorResource.sixtColors.getValue(null)
                Operator.drivenow -> ColorResource.sycubeColors.getValue(null)
                Operator.sharenow -> ColorResource.eladestationColors.getValue(null)
                Operator.europcar -> ColorResource.tierColors.getValue(null)
                Operator.p31300 -> ColorResource.taxiColors.getValue(operator)
                Operator.p40100 -> ColorResource.taxiColors.getValue(operator)
                Operator.taxi -> ColorResource.taxiColors.getValue(operator)
                Operator.westbahn -> ColorResource.wienmobilRadColors.getValue(null)
                Operator.wlb -> ColorResource.nightlineColors.getValue(null)
                Operator.wipark -> ColorResource.themePrimaryColors.getValue(null)
                Operator.parking -> ColorResource.themePrimaryColors.getValue(null)
                Operator.quandoGraz -> ColorResource.quandoGrazColors.getValue(null)
                Operator.tim -> ColorResource.sbahnColors.getValue(null)
                Operator.timCarsharing -> ColorResource.oebbWestbahnAirportColors.getValue(null)
                Operator.etaxi -> ColorResource.familyOfPowerColors.getValue(null)
                Operator.viennaAirportLine -> ColorResource.westbahnColors.getValue(null)
                Operator.easyway -> ColorResource.elevatorGreyColors.getValue(null)
                Operator.railAndDrive -> ColorResource.sharenowColors.getValue(null)
                Operator.circ -> ColorResource.easywayColors.getValue(null)
                Operator.wmstations -> ColorResource.wiparkColors.getValue(null)
                Operator.kmstations -> ColorResource.u1Colors.getValue(null)
                Operator.wecharging -> ColorResource.wienmobilAutoColors.getValue(null)
                Operator.tier -> ColorResource.timCarsharingColors.getValue(null)
                // sixt shares taxiColors but passes null, so its getValue gets no operator, unlike
                // the three taxi entries above.
                Operator.sixt -> ColorResource.taxiColors.getValue(null)
                Operator.ast_lm -> ColorResource.badnerbahnViennaColors.getValue(null)
                Operator.echarging -> ColorResource.timTaxiColors.getValue(null)
                Operator.taxi2244 -> ColorResource.timColors.getValue(null)
                Operator.familyOfPower -> ColorResource.defaultColors.getValue(null)
                Operator.wienmobilauto -> ColorResource.drivenowColors.getValue(null)
                else -> {
                    // A null operator also lands here. It is logged at error rather than warning
                    // level.
                    Timber.e("color for operator not found: $operator")
                    null
                }
            }
}
