/*
 * Lists the kinds of push message; DISRUPTION is the only constant.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PushMessageType {

    DISRUPTION;
}
