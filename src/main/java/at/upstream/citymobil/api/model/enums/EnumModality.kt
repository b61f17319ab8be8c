package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass

/**
 * Moshi matches these constant names against the JSON strings, so renaming one, such as
 * shared_extended, stops that value from parsing.
 */
@JsonClass(generateAdapter = false)
enum class EnumModality {
    /** Öffentlicher Verkehr */
    pt,

    /** Fahrrad */
    bike,

    /** Fußweg */
    walk,

    /** PrivatPKW */
    car,

    /** Carsharing ohne durchgehende Reservierung */
    bta,

    /** Carsharing mit durchgehende Reservierung */
    bar,

    /** Park&Ride */
    par,

    /** Taxi */
    taxi,

    /** Limousine */
    limo,

    /** Bike-, Carsharing oder Scooter, welches sich die Benutzende selbst aussuchen kann */
    shared,

    /** Gewichtes Shared-Strategy */
    shared_extended,

    /** Sammelmarker, welcher in den Angeboten eine Umsteigestelle dargestellt */
    change,
}
