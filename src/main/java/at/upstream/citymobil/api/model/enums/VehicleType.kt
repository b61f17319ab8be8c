/*
 * Lists vehicle kinds, which Moshi matches to JSON by constant name, and sorts some of them into
 * bus, train and taxi groups. isBus, isTrain and isTaxi each just check whether the constant is in
 * the matching companion list. A new constant therefore joins no group until it is added to a list
 * by hand.
 */
package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class VehicleType {

    metro, // U-Bahn
    trainS, // S-Bahn
    tram, // Straßenbahn
    busCity, // Stadtbus
    busNight, // Nachtbus
    train, // Zug
    trainRegion, // Regionalzug
    trainMountain, // Bergzug
    trainCog, // Zahnradzug
    trainAirport, // Flughafenzug
    trainMotorail, // Autoreisezug
    trainIC, // Intercity
    trainICE, // Intercity Express

    rail, // Eisenbahn

    bus, // generic bus
    busRemote, // Fernbus
    busFast, // Schnellbus (Stadtumland)
    busExpress, // Expressbus (Stadtumland)
    busRegion, // Regionalbus
    busTrolley, // Obus
    busCall, // Rufbus
    busTaxi, // Sammeltaxi
    busShuttle, // Shuttle
    busAdditional, // Zusatzbus
    busReplacement, // Schienenersatzverkehr
    busAirport, // Flughafenbus
    ast, // Anruf-Sammeltaxi

    // Individual Transports
    taxi,
    ship,
    car,
    bike,
    walk,

    // Else
    other,
    elevator,
    change,

    replacementVehicle,
    cableCar, // Seilbahn
    stayIn,
    busBike,
    rackRail, // Zahnradbahn
    funicular; // Standseilbahn

    fun isBus() = busList.contains(this)

    fun isTaxi() = taxiList.contains(this)

    fun isTrain() = trainList.contains(this)

    companion object {

        // Train group; metro, tram, cableCar, rackRail and funicular are left out, so isTrain
        // returns false for them.
        val trainList = arrayOf(
            train,
            trainS,
            trainRegion,
            trainMountain,
            trainCog,
            trainAirport,
            trainMotorail,
            trainIC,
            trainICE,
            rail,
        ).asList()

        // busCity and busNight are declared among the rail kinds above but count as buses here,
        // and so do ast and busTaxi, so isBus(busTaxi) is true.
        val busList = arrayOf(
            bus,
            busRemote,
            busFast,
            busExpress,
            busRegion,
            busCity,
            busTrolley,
            busNight,
            busCall,
            busTaxi,
            busShuttle,
            busAdditional,
            busReplacement,
            busAirport,
            ast
        ).asList()

        // taxi is the only member, so isTaxi returns false for busTaxi and ast.
        val taxiList = listOf(taxi)

    }
}
