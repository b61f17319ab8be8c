/*
 * Start and end strings of a time window, both required.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Time(
    val start: String,
    val end: String
)
