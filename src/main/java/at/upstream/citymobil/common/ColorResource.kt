/*
 * Defines fixed color lookup tables, each mapping a transit Operator (or null) to a primary color
 * resource and an optional secondary one. Every table is built from createColorEntry pairs. Tables
 * wrapped with withDefault change only getValue lookups, where a missing operator yields the
 * fallback instead of throwing. Plain get ignores that fallback and returns null for a missing key
 * in every table.
 */
package at.upstream.citymobil.common

import androidx.annotation.ColorRes
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.linzmobil.R

/**
 * Has no instance members; every table is reached through the companion object.
 */
internal class ColorResource {
    companion object {
        /**
         * Returns a Pair so each call can go straight into mapOf. A null operator becomes a key
         * that matches only lookups made with null.
         */
        fun createColorEntry(
            operator: Operator?,
            @ColorRes colorRes: Int,
            @ColorRes secondaryColorRes: Int? = null
        ) = Pair(operator, ColorRes2(colorRes, secondaryColorRes))

        /**
         * Keyed by null and defaulted to the same white, so getValue returns white for null and
         * for every operator alike.
         */
        val defaultColors = mapOf(
            createColorEntry(null, R.color.white)
        ).withDefault {
            ColorRes2(R.color.white, null)
        }

        /**
         * For example, getValue(Operator.wlb) gives badnerbahn_blue, and getValue(Operator.oebb)
         * falls through to the bus_blue default below. get(Operator.oebb) returns null instead,
         * because get ignores withDefault.
         */
        val badnerbahnViennaColors = mapOf(
            createColorEntry(Operator.wlb, R.color.badnerbahn_blue),
            createColorEntry(Operator.viennaAirportLine, R.color.vienna_airport_line)
        ).withDefault {
            ColorRes2(R.color.bus_blue, null)
        }

        /**
         * The only table whose entry and default carry a secondary color. Since the default
         * repeats the blue and yellow pair, getValue returns both colors for any operator, not
         * just wienerlinien.
         */
        val nightlineColors = mapOf(
            createColorEntry(Operator.wienerlinien, R.color.nightline_blue, R.color.nightline_yellow)
        ).withDefault {
            ColorRes2(R.color.nightline_blue, R.color.nightline_yellow)
        }

        val oebbWestbahnAirportColors = mapOf(
            createColorEntry(Operator.oebb, R.color.oebb_red),
            createColorEntry(Operator.westbahn, R.color.westbahn_green),
            createColorEntry(Operator.cat, R.color.airport_green)
        ).withDefault {
            // The fallback matches the oebb entry, so unknown operators get the same red as oebb.
            ColorRes2(R.color.oebb_red, null)
        }

        val sbahnColors = mapOf(
            createColorEntry(null, R.color.sbahn_blue)
        ).withDefault {
            ColorRes2(R.color.sbahn_blue, null)
        }

        /**
         * Holds the same three entries and fallback as oebbWestbahnAirportColors.
         */
        val oebbWestbahnCatColors = mapOf(
            createColorEntry(Operator.oebb, R.color.oebb_red),
            createColorEntry(Operator.westbahn, R.color.westbahn_green),
            createColorEntry(Operator.cat, R.color.airport_green)
        ).withDefault {
            ColorRes2(R.color.oebb_red, null)
        }

        /**
         * Unknown operators fall back to bim_red, which wienerlinien also maps to, so only wlb
         * gets a different color.
         */
        val badnerbahnBimColors = mapOf(
            createColorEntry(Operator.wlb, R.color.badnerbahn_blue),
            createColorEntry(Operator.wienerlinien, R.color.bim_red)
        ).withDefault {
            ColorRes2(R.color.bim_red, null)
        }

        /**
         * Has no withDefault, so getValue(null) succeeds but getValue with any Operator throws
         * NoSuchElementException. The same holds for every other null-keyed table here that lacks
         * a default.
         */
        val badnerbahnColors = mapOf(
            createColorEntry(null, R.color.badnerbahn_blue)
        )

        val westbahnColors = mapOf(
            createColorEntry(null, R.color.westbahn_green)
        )

        val airportColors = mapOf(
            createColorEntry(null, R.color.airport_green)
        )

        /**
         * Each U-line table maps wienerlinien to the line color and defaults to that same color.
         * Read with getValue, the result therefore never depends on the operator.
         */
        val u1Colors = mapOf(
            createColorEntry(Operator.wienerlinien, R.color.u1_red)
        ).withDefault {
            ColorRes2(R.color.u1_red, null)
        }

        val u2Colors = mapOf(
            createColorEntry(Operator.wienerlinien, R.color.u2_violett)
        ).withDefault {
            ColorRes2(R.color.u2_violett, null)
        }

        val u3Colors = mapOf(
            createColorEntry(Operator.wienerlinien, R.color.u3_orange)
        ).withDefault {
            ColorRes2(R.color.u3_orange, null)
        }

        val u4Colors = mapOf(
            createColorEntry(Operator.wienerlinien, R.color.u4_green)
        ).withDefault {
            ColorRes2(R.color.u4_green, null)
        }

        val u5Colors = mapOf(
            createColorEntry(Operator.wienerlinien, R.color.u5_turqoise)
        ).withDefault {
            ColorRes2(R.color.u5_turqoise, null)
        }

        val u6Colors = mapOf(
            createColorEntry(Operator.wienerlinien, R.color.u6_brown)
        ).withDefault {
            ColorRes2(R.color.u6_brown, null)
        }

        val wienenergieColors = mapOf(
            createColorEntry(null, R.color.wienenergie_orange)
        )

        /**
         * As with the U-line tables, the single operator entry and the fallback share one color.
         */
        val safetydockColors = mapOf(
            createColorEntry(Operator.safetydock, R.color.safetydock_green)
        ).withDefault {
            ColorRes2(R.color.safetydock_green, null)
        }

        val sycubeColors = mapOf(
            createColorEntry(Operator.sycube, R.color.sycube_blue)
        ).withDefault {
            ColorRes2(R.color.sycube_blue, null)
        }

        val primaryColors = mapOf(
            createColorEntry(null, R.color.colorPrimary)
        )

        val themePrimaryColors = mapOf(
            createColorEntry(null, R.color.colorPrimary)
        )

        val quandoGrazColors = mapOf(
            createColorEntry(null, R.color.quando_graz_green)
        )

        val car2goColors = mapOf(
            createColorEntry(null, R.color.car2go_blue)
        )

        val drivenowColors = mapOf(
            createColorEntry(null, R.color.drivenow_blue)
        )

        val sharenowColors = mapOf(
            createColorEntry(null, R.color.sharenow_blue)
        )

        val europecarColors = mapOf(
            createColorEntry(null, R.color.europecar_green)
        )

        val nextbikeColors = mapOf(
            createColorEntry(null, R.color.nextbike_blue)
        )

        val wiparkColors = mapOf(
            createColorEntry(null, R.color.wipark_blue)
        )

        val timTaxiColors = mapOf(
            createColorEntry(null, R.color.tim_taxi)
        )

        /**
         * p31300 and p40100 get their own shades. Every other operator, including null, falls back
         * to taxi_yellow through getValue.
         */
        val taxiColors = mapOf(
            createColorEntry(Operator.taxi, R.color.taxi_yellow),
            createColorEntry(Operator.p31300, R.color.taxi_31300),
            createColorEntry(Operator.p40100, R.color.taxi_40100)
        ).withDefault {
            ColorRes2(R.color.taxi_yellow, null)
        }

        val timColors = mapOf(
            createColorEntry(null, R.color.tim)
        )

        val elevatorGreyColors = mapOf(
            createColorEntry(null, R.color.elevator_grey)
        )

        val timCarsharingColors = mapOf(
            createColorEntry(null, R.color.tim_carsharing)
        )

        val easywayColors = mapOf(
            createColorEntry(null, R.color.easyway_yellow)
        )

        val railAndDriveColors = mapOf(
            createColorEntry(null, R.color.rail_and_drive_red)
        )

        val circColors = mapOf(
            createColorEntry(null, R.color.circ_orange)
        )

        val tierColors = mapOf(
            createColorEntry(null, R.color.tier_blue)
        )

        val sixtColors = mapOf(
            createColorEntry(null, R.color.sixt_orange)
        )

        val viennaAirportColors = mapOf(
            createColorEntry(null, R.color.vienna_airport_line)
        )

        val astColors = mapOf(
            createColorEntry(null, R.color.ast)
        )

        val taxi2244Colors = mapOf(
            createColorEntry(null, R.color.taxi_2244)
        )

        val eladestationColors = mapOf(
            createColorEntry(null, R.color.eladestation)
        )

        val familyOfPowerColors = mapOf(
            createColorEntry(null, R.color.family_of_power)
        )

        val wienmobilAutoColors = mapOf(
            createColorEntry(null, R.color.wienmobil_auto_red)
        )

        val wienmobilRadColors = mapOf(
            createColorEntry(null, R.color.wienmobil_rad_red)
        )

        /**
         * Defaulted like defaultColors, so getValue returns the transparent grey for null and for
         * any operator.
         */
        val dividerColors = mapOf(
            createColorEntry(null, R.color.divider_grey_transparent)
        ).withDefault {
            ColorRes2(R.color.divider_grey_transparent, null)
        }
    }
}
