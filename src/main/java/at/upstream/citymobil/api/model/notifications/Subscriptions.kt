/*
 * Wraps a list of Subscription entries under the single JSON key subscriptions.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscriptions(
    val subscriptions: List<Subscription>
)
