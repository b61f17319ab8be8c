/*
 * Lists travel modes that Moshi maps to hyphenated JSON names, from single modes like "walk" to
 * combined ones like "car-and-public-transport". Constant names differ from the JSON names; for
 * example, PT is "public-transport".
 */
package at.upstream.route.api.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum TravelMode {

    @Json(name = "public-transport") PT,

    @Json(name = "nearby-bicycle") NEARBY_BICYCLE,
    @Json(name = "bicycle") BICYCLE,

    @Json(name = "nearby-car") NEARBY_CAR,
    @Json(name = "taxi") TAXI,
    @Json(name = "car") CAR,

    @Json(name = "walk") WALK,

    @Json(name = "bicycle-and-public-transport") BICYCLE_AND_PUBLIC_TRANSPORT,
    @Json(name = "public-transport-carrying-bicycle") PUBLIC_TRANSPORT_CARRYING_BICYCLE,
    @Json(name = "car-and-public-transport") CAR_AND_PUBLIC_TRANSPORT,

    @Json(name = "unknown") UNKNOWN;

    public static final TravelMode[] all() {
        return TravelMode.values();
    }

}
