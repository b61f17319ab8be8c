/*
 * Holds fixed lookup tables that give, for each kind of map pin, a pair of drawable resource IDs
 * for a marker's normal and selected look, keyed by Operator or by null. Each table is built from
 * createPin entries. Some tables are wrapped with withDefault, so getValue returns a fallback pair
 * for any operator they do not list. The others rely on a single null-keyed entry. Callers pick a
 * table by category and resolve it with forOperator, which tries the exact operator first and then
 * falls back to getValue(null). All tables sit in the companion object, so they are created once
 * on first access and shared as read-only maps.
 */
package at.upstream.citymobil.common

import androidx.annotation.DrawableRes
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.linzmobil.R

/**
 * Has no instance state. Everything is reached through the companion or the nested PinState.
 */
class MarkerResource {

    /**
     * Its properties are initialised once, in declaration order, the first time any member is
     * accessed. No table refers to another table, so reordering them does not change any result.
     */
    companion object {
        fun createPin(
            operator: Operator?,
            @DrawableRes normalRes: Int,
            @DrawableRes selectedRes: Int
        ) = Pair(operator, MarkerIconPair(normalRes, selectedRes))

        /**
         * Has only a null key and no withDefault. A plain get with any real operator returns null,
         * and getValue with a key that is not present throws. forOperator avoids both, because for
         * this table it always ends on the null entry.
         */
        val circPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_circ_normal, R.drawable.map_pin_circ_selected)
        )

        /**
         * Two named operators have their own pins, and every other operator, null included, ends
         * in the withDefault fallback. For example, forOperator(Operator.oebb) finds no oebb key,
         * then getValue(null) finds no null key either and runs the lambda, which gives the tram
         * pair.
         */
        val tramPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(Operator.wlb, R.drawable.map_pin_wlb_normal, R.drawable.map_pin_wlb_selected),
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_tram_normal,
                R.drawable.map_pin_tram_selected
            )
        ).withDefault {
            // withDefault affects only getValue, so tramPins[someOperator] still returns null for
            // keys it does not list. That is why forOperator goes on to call getValue(null) after
            // a miss.
            MarkerIconPair(R.drawable.map_pin_tram_normal, R.drawable.map_pin_tram_selected)
        }

        /**
         * Follows the same scheme as tramPins: wlb and viennaAirportLine get their own pins, and
         * any other key, null included, gets the bus pair from the default below. For example,
         * forOperator(Operator.wienerlinien) misses both lookups and returns the bus pair.
         */
        val busPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wlb,
                R.drawable.map_pin_wlb_normal,
                R.drawable.map_pin_wlb_selected
            ),
            createPin(
                Operator.viennaAirportLine,
                R.drawable.map_pin_val_normal,
                R.drawable.map_pin_val_selected
            )
        ).withDefault {
            // The lambda runs on every getValue miss and builds a new pair each time, so repeated
            // fallbacks give fresh objects holding the same two IDs.
            MarkerIconPair(
                R.drawable.map_pin_bus_normal,
                R.drawable.map_pin_bus_selected
            )
        }

        /**
         * Three operators have their own pins. An unlisted or null operator falls back to the
         * train-station pair, which has the same drawables as trainStationPins.
         */
        val railOperatorPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.oebb,
                R.drawable.map_pin_oebb_normal,
                R.drawable.map_pin_oebb_selected
            ),
            createPin(
                Operator.westbahn,
                R.drawable.map_pin_westbahn_normal,
                R.drawable.map_pin_westbahn_selected
            ),
            createPin(Operator.cat, R.drawable.map_pin_cat_normal, R.drawable.map_pin_cat_selected)
        ).withDefault {
            // These IDs repeat those in trainStationPins. The two tables are built separately, so
            // editing this fallback does not change that table.
            MarkerIconPair(
                R.drawable.map_pin_train_station_normal,
                R.drawable.map_pin_train_station_selected
            )
        }

        /**
         * The single entry and the default hold the same pair, so forOperator gives the same
         * drawables for any operator, null included. The entry makes a difference only to a plain
         * get with viennaAirportLine, which returns the pair instead of null.
         */
        val valPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.viennaAirportLine,
                R.drawable.map_pin_val_normal,
                R.drawable.map_pin_val_selected

            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_val_normal,
                R.drawable.map_pin_val_selected
            )
        }

        /**
         * Has one null entry and no default, the same as circPins, so read it through forOperator.
         */
        val astPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_ast_normal, R.drawable.map_pin_ast_selected)
        )

        /**
         * This table and every stationMulti table below share one shape: a wienerlinien entry and
         * a default holding the same pair. The operator therefore never changes what forOperator
         * or getValue returns. Only a plain get differs, giving null for any operator other than
         * wienerlinien.
         */
        val stationMultiU1Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u1_s_multi_normal,
                R.drawable.map_pin_station_u1_s_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u1_s_multi_normal,
                R.drawable.map_pin_station_u1_s_multi_selected
            )
        }

        val stationMultiU2Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u2_s_multi_normal,
                R.drawable.map_pin_station_u2_s_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u2_s_multi_normal,
                R.drawable.map_pin_station_u2_s_multi_selected
            )
        }

        val stationMultiU3Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u3_s_multi_normal,
                R.drawable.map_pin_station_u3_s_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u3_s_multi_normal,
                R.drawable.map_pin_station_u3_s_multi_selected
            )
        }

        val stationMultiU4Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u4_s_multi_normal,
                R.drawable.map_pin_station_u4_s_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u4_s_multi_normal,
                R.drawable.map_pin_station_u4_s_multi_selected
            )
        }

        val stationMultiU5Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u5_s_multi_normal,
                R.drawable.map_pin_station_u5_s_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u5_s_multi_normal,
                R.drawable.map_pin_station_u5_s_multi_selected
            )
        }

        val stationMultiU6Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u6_s_multi_normal,
                R.drawable.map_pin_station_u6_s_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u6_s_multi_normal,
                R.drawable.map_pin_station_u6_s_multi_selected
            )
        }

        val stationMultiU1U2U4Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u1_u2_u4_multi_normal,
                R.drawable.map_pin_station_u1_u2_u4_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u1_u2_u4_multi_normal,
                R.drawable.map_pin_station_u1_u2_u4_multi_selected
            )
        }

        val stationMultiU1U2Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u1_u2_multi_normal,
                R.drawable.map_pin_station_u1_u2_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u1_u2_multi_normal,
                R.drawable.map_pin_station_u1_u2_multi_selected
            )
        }

        val stationMultiU1U3Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u1_u3_multi_normal,
                R.drawable.map_pin_station_u1_u3_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u1_u3_multi_normal,
                R.drawable.map_pin_station_u1_u3_multi_selected
            )
        }

        val stationMultiU1U4Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u1_u4_multi_normal,
                R.drawable.map_pin_station_u1_u4_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u1_u4_multi_normal,
                R.drawable.map_pin_station_u1_u4_multi_selected
            )
        }

        val stationMultiU2U3Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u2_u3_multi_normal,
                R.drawable.map_pin_station_u2_u3_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u2_u3_multi_normal,
                R.drawable.map_pin_station_u2_u3_multi_selected
            )
        }

        val stationMultiU2U4Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u2_u4_multi_normal,
                R.drawable.map_pin_station_u2_u4_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u2_u4_multi_normal,
                R.drawable.map_pin_station_u2_u4_multi_selected
            )
        }

        val stationMultiU3U4Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u3_u4_multi_normal,
                R.drawable.map_pin_station_u3_u4_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u3_u4_multi_normal,
                R.drawable.map_pin_station_u3_u4_multi_selected
            )
        }

        val stationMultiU3U6Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u3_u6_multi_normal,
                R.drawable.map_pin_station_u3_u6_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u3_u6_multi_normal,
                R.drawable.map_pin_station_u3_u6_multi_selected
            )
        }

        val stationMultiU4U6Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_station_u4_u6_multi_normal,
                R.drawable.map_pin_station_u4_u6_multi_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_station_u4_u6_multi_normal,
                R.drawable.map_pin_station_u4_u6_multi_selected
            )
        }

        /**
         * Follows the same shape as the stationMulti tables: a wienerlinien entry plus a default
         * holding the identical pair.
         */
        val nightlinePins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_nightline_normal,
                R.drawable.map_pin_nightline_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_nightline_normal,
                R.drawable.map_pin_nightline_selected
            )
        }

        /**
         * The normal and selected slots hold the same drawable, so a marker looks the same in both
         * states. This also holds for busEmptyPins and tramEmptyPins.
         */
        val nightlineEmptyPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_nightline_empty_normal,
                R.drawable.map_pin_nightline_empty_normal
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_nightline_empty_normal,
                R.drawable.map_pin_nightline_empty_normal
            )
        }

        /**
         * Unlike the other empty tables, this one keys its entry by null. get(null) and getValue
         * of any operator both yield the one drawable, while get with a real operator returns
         * null.
         */
        val busEmptyPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_bus_empty_normal,
                R.drawable.map_pin_bus_empty_normal
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_bus_empty_normal,
                R.drawable.map_pin_bus_empty_normal
            )
        }

        /**
         * Keyed by wienerlinien rather than null, unlike busEmptyPins. Because the default holds
         * the same pair, forOperator returns the same result for any operator in both tables.
         */
        val tramEmptyPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_tram_empty_normal,
                R.drawable.map_pin_tram_empty_normal
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_tram_empty_normal,
                R.drawable.map_pin_tram_empty_normal
            )
        }

        /**
         * The null entry and the default hold the same pair. getValue(null) finds the null key, so
         * the default lambda runs only when getValue is called with a real operator.
         */
        val sbahnPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_sbahn_normal, R.drawable.map_pin_sbahn_selected)
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_sbahn_normal, R.drawable.map_pin_sbahn_selected)
        }

        /**
         * Has a null entry plus an identical default, like sbahnPins. railOperatorPins uses these
         * same IDs as its fallback.
         */
        val trainStationPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_train_station_normal,
                R.drawable.map_pin_train_station_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_train_station_normal,
                R.drawable.map_pin_train_station_selected
            )
        }

        /**
         * The tables u1Pins through u6Pins share the stationMulti shape: a wienerlinien key plus
         * an identical default, so the operator does not affect forOperator's result.
         */
        val u1Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_u1_normal,
                R.drawable.map_pin_u1_selected
            )
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_u1_normal, R.drawable.map_pin_u1_selected)
        }

        val u2Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_u2_normal,
                R.drawable.map_pin_u2_selected
            )
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_u2_normal, R.drawable.map_pin_u2_selected)
        }

        val u3Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_u3_normal,
                R.drawable.map_pin_u3_selected
            )
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_u3_normal, R.drawable.map_pin_u3_selected)
        }

        val u4Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_u4_normal,
                R.drawable.map_pin_u4_selected
            )
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_u4_normal, R.drawable.map_pin_u4_selected)
        }

        val u5Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_u5_normal,
                R.drawable.map_pin_u5_selected
            )
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_u5_normal, R.drawable.map_pin_u5_selected)
        }

        val u6Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                Operator.wienerlinien,
                R.drawable.map_pin_u6_normal,
                R.drawable.map_pin_u6_selected
            )
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_u6_normal, R.drawable.map_pin_u6_selected)
        }

        /**
         * Keyed by null rather than by Operator.oebb. oebbPins[Operator.oebb] is null, and only
         * forOperator, through its fallback to getValue(null), returns the pair. wlbPins,
         * westbahnPins and catPins work the same way.
         */
        val oebbPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_oebb_normal, R.drawable.map_pin_oebb_selected)
        )

        val wlbPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_wlb_normal, R.drawable.map_pin_wlb_selected)
        )

        val westbahnPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_westbahn_normal, R.drawable.map_pin_westbahn_selected)
        )

        val catPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_cat_normal, R.drawable.map_pin_cat_selected)
        )

        /**
         * Most tables from here on hold one null entry without a default and resolve like
         * circPins. The ones that use withDefault are taxiPins, liftPins and the three citymobil
         * tables.
         */
        val mobilityStationPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_mobility_station_normal,
                R.drawable.map_pin_mobility_station_selected
            )
        )

        val car2goPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_car2go_normal, R.drawable.map_pin_car2go_selected)
        )

        val drivenowPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_drivenow_normal,
                R.drawable.map_pin_drivenow_selected
            )
        )

        val sharenowPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_sharenow_normal,
                R.drawable.map_pin_sharenow_selected
            )
        )

        val europcarPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_europcar_normal, R.drawable.map_pin_europcar_selected)

        )

        val wienmobilradPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_wienmobilrad_normal,
                R.drawable.map_pin_wienmobilrad_selected
            )
        )

        val nextbikePins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_nextbike_normal,
                R.drawable.map_pin_nextbike_selected
            )
        )

        val parkingspotPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_parkingspot_normal,
                R.drawable.map_pin_parkingspot_selected
            )
        )

        val timTaxiPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_tim_taxi_normal, R.drawable.map_pin_tim_taxi_selected)
        )

        /**
         * Keyed by Operator.taxi with an identical default, so forOperator returns the taxi pair
         * for every operator. With plain get, only taxiPins[Operator.taxi] returns a value.
         */
        val taxiPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(Operator.taxi, R.drawable.map_pin_taxi_normal, R.drawable.map_pin_taxi_selected)
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_taxi_normal, R.drawable.map_pin_taxi_selected)
        }

        val timPointPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_tim_point_normal, R.drawable.map_pin_tim_point_selected)
        )

        /**
         * Has a null entry plus an identical default, so it resolves the same way as sbahnPins.
         */
        val liftPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_lift_normal, R.drawable.map_pin_lift_selected)
        ).withDefault {
            MarkerIconPair(R.drawable.map_pin_lift_normal, R.drawable.map_pin_lift_selected)
        }

        val timCarsharingPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_tim_carsharing_normal,
                R.drawable.map_pin_tim_carsharing_selected
            )
        )

        val easywayPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_easyway_normal,
                R.drawable.map_pin_easyway_selected
            )
        )

        val railAndDrivePins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_railanddrive_normal,
                R.drawable.map_pin_railanddrive_selected
            )
        )

        val tierPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_tier_normal, R.drawable.map_pin_tier_selected)
        )

        val sixtPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_sixt_normal, R.drawable.map_pin_sixt_selected)
        )

        /**
         * Has only a null entry, unlike taxiPins, so a lookup by Operator.taxi here reaches the
         * pair only through forOperator's fallback.
         */
        val taxi2244Pins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_taxi2244_normal,
                R.drawable.map_pin_taxi2244_selected
            )
        )

        val eladestationenPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_eladestationen_normal,
                R.drawable.map_pin_eladestationen_selected
            )
        )

        /**
         * Its drawables also appear in citymobilSharedPins and citymobilLinePins. Those tables are
         * built separately, so changing the pair here leaves theirs unchanged.
         */
        val citymobilPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_citymobil_normal,
                R.drawable.map_pin_citymobil_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_citymobil_normal,
                R.drawable.map_pin_citymobil_selected
            )
        }

        /**
         * Has no default. Like circPins, it should be read through forOperator, which falls back
         * to the null entry for any operator.
         */
        val operatorPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(null, R.drawable.map_pin_operator_normal, R.drawable.map_pin_operator_selected)
        )


        /**
         * Has the same null entry and identical default as citymobilPins. A plain get with a real
         * operator returns null, while getValue and forOperator return the pair.
         */
        val citymobilSharedPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_citymobil_normal,
                R.drawable.map_pin_citymobil_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_citymobil_normal,
                R.drawable.map_pin_citymobil_selected
            )
        }

        val familyOfPowerPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_familyofpower_normal,
                R.drawable.map_pin_familyofpower_selected
            )
        )

        val wienmobilAutoPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_wienmobil_auto_normal,
                R.drawable.map_pin_wienmobil_auto_selected
            )
        )

        val klagenfurtPins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_klagenfurtmobilstation_normal,
                R.drawable.map_pin_klagenfurtmobilstation_selected
            )
        )

        /**
         * Is the third table holding the citymobil pair, with the same null-plus-default shape as
         * citymobilPins and citymobilSharedPins.
         */
        val citymobilLinePins: Map<Operator?, MarkerIconPair> = mapOf(
            createPin(
                null,
                R.drawable.map_pin_citymobil_normal,
                R.drawable.map_pin_citymobil_selected
            )
        ).withDefault {
            MarkerIconPair(
                R.drawable.map_pin_citymobil_normal,
                R.drawable.map_pin_citymobil_selected
            )
        }
    }

    /**
     * Declares two states in order, NORMAL with ordinal 0 and SELECTED with ordinal 1. Reordering
     * them would change their ordinals and the order of values().
     */
    enum class PinState {
        NORMAL,
        SELECTED
    }
}

/** The operator's pins, else the table's own fallback (its default or its entry without operator). */
fun Map<Operator?, MarkerIconPair>.forOperator(operator: Operator?): MarkerIconPair =
    this[operator] ?: getValue(null)
