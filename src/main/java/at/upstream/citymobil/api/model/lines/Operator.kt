/*
 * Names transport, sharing, taxi, parking and mobility-station operators, and turns loose text
 * into one of them. findOperator lower-cases the text and matches whole codes or aliases, while
 * findOperatorByLineTitle looks for substrings inside a line title. Both return null for null or
 * unmatched text, and several constants have no text that reaches them.
 */
package at.upstream.citymobil.api.model.lines

import com.squareup.moshi.JsonClass
import java.util.Locale

/**
 * With no generated adapter, Moshi's standard enum handling uses the constant names as the JSON
 * strings, so renaming a constant changes the value read and written.
 */
@JsonClass(generateAdapter = false)
enum class Operator {
    //PT
    wienerlinien,
    westbahn,
    wlb,
    oebb,
    cat,
    quandoGraz,
    viennaAirportLine,
    vrt,

    //MOBILITY
    car2go,
    drivenow,
    sharenow,
    europcar,
    wienmobilauto,
    tim,
    timCarsharing,
    etaxi,
    parking,
    //ParkAndRide
    railAndDrive,
    sixt,
    familyOfPower,
    easyway,

    //SHARING
    //BikeSharingSLD
    wienmobilrad,
    nextbike,

    //BikeSharingDocking
    sycube,
    safetydock,
    circ,

    //ScootSharingFF
    tier,

    //Taxi
    taxi,
    p31300,
    p40100,
    ast_lm,
    taxi2244,

    //ParkingOccupancy
    wipark,

    //MobilityStations
    wmstations,
    kmstations,
    wecharging,
    echarging,
    serviceCenter,

    default;

    /**
     * Only five constants count as public transport; quandoGraz, viennaAirportLine and vrt are
     * grouped under PT above but give false here.
     */
    val isPT: Boolean
        get() = this == wienerlinien || this == westbahn || this == wlb || this == oebb || this == cat

    companion object {
        fun findOperator(text: String?): Operator? {
            // Matching uses lower-casing under the default locale, so "WB" becomes "wb" and maps
            // to westbahn; a null text falls through to else.
            return when (text?.lowercase(Locale.getDefault())) {
                //PT
                "wiener linien", "wienerlinien", "wl" -> wienerlinien
                "westbahn gmbh", "westbahn", "wb" -> westbahn
                "wlb" -> wlb
                "oebb" -> oebb
                "cat" -> cat
                //MOBILITY
                "car2go" -> car2go
                "drivenow" -> drivenow
                "sharenow" -> sharenow
                "europcar" -> europcar
                "timgraz" -> tim
                "sixt" -> sixt
                "fop" -> familyOfPower
                "easyway" -> easyway
                "grazparking" -> Operator.parking
                "railanddrive" -> railAndDrive
                //SHARING
                "nextbike" -> nextbike
                "wienmobilrad" -> wienmobilrad
                "tier" -> tier
                "circ" -> circ
                "taxi", "tx" -> taxi
                "p31300", "taxi31300" -> p31300
                "p40100", "taxi40100" -> p40100
                "ast_lm" -> ast_lm
                "wipark" -> wipark
                "wmstations" -> wmstations
                "kmstations" -> kmstations
                "wienenergiecharging" -> wecharging
                "quandograz" -> quandoGraz
                else -> null
            }
        }

        fun findOperatorByLineTitle(text: String?): Operator? {
            return when {
                // Tests run in this order, so a title holding both "wlb" and "vrt" gives wlb.
                // Matching is by substring, so a title such as "Interval" also contains "val" and
                // gives viennaAirportLine.
                text?.lowercase(Locale.getDefault())?.contains("wlb") == true -> {
                    Operator.wlb
                }
                text?.lowercase(Locale.getDefault())?.contains("val") == true -> {
                    Operator.viennaAirportLine
                }
                text?.lowercase(Locale.getDefault())?.contains("vrt") == true -> {
                    Operator.vrt
                }
                else -> null
            }
        }
    }
}
