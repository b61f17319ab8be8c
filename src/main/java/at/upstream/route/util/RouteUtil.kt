/*
 * Maps a route maneuver type to the drawable shown for it, so route views can pick an icon from a
 * nullable maneuver value.
 */
package at.upstream.route.util

import androidx.annotation.DrawableRes
import at.upstream.linzmobil.R
import at.upstream.route.api.model.ManeuverType

object RouteUtil {

    @DrawableRes
    fun getIconRes(maneuver: ManeuverType?): Int {
        // Each listed maneuver has its own icon, except U_TURN_LEFT, which shares the U_TURN
        // drawable. A null maneuver, or any enum value not listed here, falls to else and returns
        // 0, which is not a valid resource id, so callers get no drawable for it.
        return when (maneuver) {
            ManeuverType.CONTINUE_STRAIGHT -> R.drawable.ic_maneuver_continue_straight
            ManeuverType.FORK_LEFT -> R.drawable.ic_maneuver_fork_left
            ManeuverType.FORK_RIGHT -> R.drawable.ic_maneuver_fork_right
            ManeuverType.KEEP_LEFT -> R.drawable.ic_maneuver_keep_left
            ManeuverType.KEEP_RIGHT -> R.drawable.ic_maneuver_keep_right
            ManeuverType.KEEP_STRAIGHT -> R.drawable.ic_maneuver_keep_straight
            ManeuverType.RAMP_LEFT -> R.drawable.ic_maneuver_ramp_left
            ManeuverType.RAMP_RIGHT -> R.drawable.ic_maneuver_ramp_right
            ManeuverType.TURN_LEFT -> R.drawable.ic_maneuver_turn_left
            ManeuverType.TURN_RIGHT -> R.drawable.ic_maneuver_turn_right
            ManeuverType.ROUNDABOUT -> R.drawable.ic_maneuver_roundabout
            ManeuverType.ROUNDABOUT_LEFT -> R.drawable.ic_maneuver_roundabout_left
            ManeuverType.ROUNDABOUT_RIGHT -> R.drawable.ic_maneuver_roundabout_right
            ManeuverType.ROUNDABOUT_STRAIGHT -> R.drawable.ic_maneuver_roundabout_straight
            ManeuverType.TURN_SHARP_LEFT -> R.drawable.ic_maneuver_turn_sharp_left
            ManeuverType.TURN_SHARP_RIGHT -> R.drawable.ic_maneuver_turn_sharp_right
            ManeuverType.TURN_SLIGHT_LEFT -> R.drawable.ic_maneuver_turn_slight_left
            ManeuverType.TURN_SLIGHT_RIGHT -> R.drawable.ic_maneuver_turn_slight_right
            ManeuverType.U_TURN -> R.drawable.ic_maneuver_u_turn
            ManeuverType.U_TURN_LEFT -> R.drawable.ic_maneuver_u_turn
            ManeuverType.U_TURN_RIGHT -> R.drawable.ic_maneuver_u_turn_right
            ManeuverType.UNKNOWN -> R.drawable.ic_maneuver_unknown
            else -> 0
        }
    }
}
