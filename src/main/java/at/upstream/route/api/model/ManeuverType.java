/*
 * Lists turn and road maneuvers that Moshi reads from and writes to JSON under the hyphenated name
 * in each @Json annotation, such as "turn-sharp-left" for TURN_SHARP_LEFT. UNKNOWN is mapped like
 * any other constant, so it matches only the exact string "unknown".
 */
package at.upstream.route.api.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum ManeuverType {

    @Json(name = "fork-left") FORK_LEFT,
    @Json(name = "fork-right") FORK_RIGHT,
    @Json(name = "keep-straight") KEEP_STRAIGHT,
    @Json(name = "keep-left") KEEP_LEFT,
    @Json(name = "keep-right") KEEP_RIGHT,
    @Json(name = "continue-straight") CONTINUE_STRAIGHT,
    @Json(name = "ramp-left") RAMP_LEFT,
    @Json(name = "ramp-right") RAMP_RIGHT,
    @Json(name = "roundabout") ROUNDABOUT,
    @Json(name = "roundabout-left") ROUNDABOUT_LEFT,
    @Json(name = "roundabout-right") ROUNDABOUT_RIGHT,
    @Json(name = "roundabout-straight") ROUNDABOUT_STRAIGHT,
    @Json(name = "turn-left") TURN_LEFT,
    @Json(name = "turn-right") TURN_RIGHT,
    @Json(name = "turn-sharp-right") TURN_SHARP_RIGHT,
    @Json(name = "turn-sharp-left") TURN_SHARP_LEFT,
    @Json(name = "turn-slight-left") TURN_SLIGHT_LEFT,
    @Json(name = "turn-slight-right") TURN_SLIGHT_RIGHT,
    @Json(name = "u-turn") U_TURN,
    @Json(name = "u-turn-left") U_TURN_LEFT,
    @Json(name = "u-turn-right") U_TURN_RIGHT,
    @Json(name = "exit") EXIT,
    @Json(name = "unknown") UNKNOWN;

    /**
     * Returns a new array from values() on each call, in declaration order, with FORK_LEFT first
     * and UNKNOWN last.
     */
    public static final ManeuverType[] all() {
        return ManeuverType.values();
    }

}
