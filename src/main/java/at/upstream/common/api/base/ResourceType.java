/*
 * Names twelve resource kinds; with no @Json names, Moshi uses the lowercase constant names
 * exactly as written, so the JSON string "billing" reads as billing.
 */
package at.upstream.common.api.base;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum ResourceType {
    journey,
    location,
    offer,
    booking,
    realtime,
    gateway,
    customer,
    user,
    authorization,
    transaction,
    datacollection,
    billing;

    public static final ResourceType[] all() {
        return ResourceType.values();
    }
}
