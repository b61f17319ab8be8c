/*
 * Groups drawable and accessibility-string resource ids into lookup tables keyed by operator, one
 * table per transport type, built once in a companion object. Each entry pairs an operator with an
 * IconAndDescription made by createEntry. Many tables add a fallback through withDefault, which
 * Kotlin applies only in getValue; plain get or indexing still returns null for operators without
 * an entry, so callers must pick the accessor whose behaviour they need.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.linzmobil.R

/**
 * A null key matches lookups made with a null operator, and a nullable value lets withDefault {
 * null } resolve to no icon.
 */
typealias OperatorIconsMap = Map<Operator?, IconAndDescription?>

class IconResource {

    companion object {

        /**
         * Only the airport line and wlb resolve here; thanks to withDefault { null }, getValue
         * with any other operator yields null instead of throwing NoSuchElementException.
         */
        val airportBusIcons: OperatorIconsMap = mapOf(
                createEntry(Operator.viennaAirportLine, R.drawable.ic_linesaservices_cat, R.string.accessibility_label_bus),
                createEntry(Operator.wlb, R.drawable.ic_linesaservices_wlb_white, R.string.accessibility_label_linesaservices_wlb)
        ).withDefault { null }

        /**
         * Builds a map entry ready for mapOf: createEntry(Operator.oebb, icon, text) gives
         * Operator.oebb to IconAndDescription(icon, text).
         */
        fun createEntry(operator: Operator?, icon: Int, description: Int): Pair<Operator?, IconAndDescription> =
            operator to IconAndDescription(icon, description)

        /**
         * Both fields hold -9999; none of the tables below return this instance.
         */
        val defaultIcon = IconAndDescription(-9999, -9999)

        private val wlbIcons: OperatorIconsMap = mapOf(
                createEntry(Operator.wlb, R.drawable.ic_linesaservices_wlb_white, R.string.accessibility_label_linesaservices_wlb)
            )
            .withDefault { null }

        // Operators without an own entry fall back to the value of withDefault
        val sbahnIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_sbahn, R.string.accessibility_label_linesaservices_sbahn)
        ).withDefault { IconAndDescription(R.drawable.ic_linesaservices_sbahn, R.string.accessibility_label_linesaservices_sbahn) }

        private val oebbIcons: OperatorIconsMap = mapOf(
            createEntry(Operator.oebb, R.drawable.ic_linesaservices_oebb, R.string.accessibility_label_train)
        ).withDefault { null }

        /**
         * All three operators share the train description but keep distinct icons; Operator.cat
         * reuses the drawable that airportBusIcons gives the airport line.
         */
        val trainIcons: OperatorIconsMap = mapOf(
            createEntry(Operator.westbahn, R.drawable.ic_linesaservices_westbahn, R.string.accessibility_label_train),
            createEntry(Operator.oebb, R.drawable.ic_linesaservices_oebb, R.string.accessibility_label_train),
            createEntry(Operator.cat, R.drawable.ic_linesaservices_cat, R.string.accessibility_label_train)
        ).withDefault { null }


        /**
         * taxiIcons[op] is null for any non-null op, while taxiIcons.getValue(op) returns a new
         * taxi IconAndDescription built by the default lambda.
         */
        val taxiIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_taxi, R.string.accessibility_label_linesaservices_taxi)
        ).withDefault { IconAndDescription(R.drawable.ic_linesaservices_taxi, R.string.accessibility_label_linesaservices_taxi) }

        val elevatorIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_lift, R.string.accessibility_label_linesaservices_elevator)
        ).withDefault { IconAndDescription(R.drawable.ic_linesaservices_lift, R.string.accessibility_label_linesaservices_elevator) }

        /**
         * Operator.wlb gets the wlb drawable; through getValue every other operator falls back to
         * the generic lift drawable, with the same elevator description.
         */
        val wlbElevatorIcons: OperatorIconsMap = mapOf(
            createEntry(Operator.wlb, R.drawable.ic_linesaservices_wlb, R.string.accessibility_label_linesaservices_elevator)
        ).withDefault { IconAndDescription(R.drawable.ic_linesaservices_lift, R.string.accessibility_label_linesaservices_elevator) }

        /**
         * Same entry as wlb in airportBusIcons, but getValue also hands it to every other
         * operator.
         */
        val wlbWhiteIcons: OperatorIconsMap = mapOf(
            createEntry(Operator.wlb, R.drawable.ic_linesaservices_wlb_white, R.string.accessibility_label_linesaservices_wlb)
        ).withDefault { IconAndDescription(R.drawable.ic_linesaservices_wlb_white, R.string.accessibility_label_linesaservices_wlb) }

        /**
         * With no withDefault, getValue throws NoSuchElementException for any non-null operator in
         * this table and the next five; get returns null instead.
         */
        val wienmobilradIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_wienmobilrad, R.string.accessibility_label_linesaservices_wienmobilrad)
        )

        val nextbikeIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_nextbike, R.string.accessibility_label_linesaservices_nextbike)
        )

        val car2goIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_car2go, R.string.accessibility_label_linesaservices_car2go)
        )

        val driveNowIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_drivenow, R.string.accessibility_label_linesaservices_drivenow)
        )

        val shareNowIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_sharenow, R.string.accessibility_label_linesaservices_sharenow)
        )

        val parkingSpotIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_linesaservices_parkingspot, R.string.accessibility_label_transport_type_car_wipark)
        )

        /**
         * Holds the same entry and default as footIcons, so both resolve to the pedestrian icon
         * for any operator via getValue.
         */
        val pedestrianIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_pedestrian_w8, R.string.accessibility_label_pedestrian)
        ).withDefault { IconAndDescription(R.drawable.ic_pedestrian_w8, R.string.accessibility_label_pedestrian) }


        val footIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_pedestrian_w8, R.string.accessibility_label_pedestrian)
        ).withDefault { IconAndDescription(R.drawable.ic_pedestrian_w8, R.string.accessibility_label_pedestrian) }


        val personalBikeIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_personal_bike, R.string.accessibility_label_personal_bike)
        ).withDefault { IconAndDescription(R.drawable.ic_personal_bike, R.string.accessibility_label_personal_bike) }


        val personalCarIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_personal_car, R.string.accessibility_label_personal_car)
        ).withDefault { IconAndDescription(R.drawable.ic_personal_car, R.string.accessibility_label_personal_car) }

        val taxiCabIcons: OperatorIconsMap = mapOf(
            createEntry(null, R.drawable.ic_taxi, R.string.accessibility_label_linesaservices_taxi)
        ).withDefault { IconAndDescription(R.drawable.ic_taxi, R.string.accessibility_label_linesaservices_taxi) }
    }
}
