/*
 * Enumerates the states a disruption push message can be in, matched by constant name.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PushMessageState {

    DISRUPTION_ACTIVE,

    DISRUPTION_FINISHED,

    DISRUPTION_PENDING,

    DISRUPTION_NEW,

    DISRUPTION_FINISHED_TO_SEND;
}
