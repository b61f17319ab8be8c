/*
 * Lists maneuver kinds: straight, left, right and U-turns, roundabout steps, stairs, escalators,
 * elevators and foot, plus UNKNOWN, ORIGIN and DESTINATION. Moshi's built-in enum handling maps
 * them by constant name.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EnumTurnManeuver {
    UNKNOWN,
    ORIGIN,
    DESTINATION,
    CONTINUE_STRAIGHT,
    KEEP_STRAIGHT,
    KEEP_LEFT,
    KEEP_RIGHT,
    U_TURN,
    TURN_LEFT,
    TURN_RIGHT,
    TURN_SLIGHT_LEFT,
    TURN_SLIGHT_RIGHT,
    TURN_SHARP_LEFT,
    TURN_SHARP_RIGHT,
    TURN_ROUNDABOUT_THIRD,
    TURN_ROUNDABOUT_SECOND,
    TURN_ROUNDABOUT_FIRST,
    TURN_ROUNDABOUT_ENTER,
    TURN_ROUNDABOUT_STAY,
    TURN_ROUNDABOUT_LEAVE,
    ESCALATOR_DOWN,
    ESCALATOR_UP,
    ELEVATOR_DOWN,
    ELEVATOR_UP,
    STAIRS_UP,
    STAIRS_DOWN,
    STAIRS,
    FOOT
}
