/*
 * Holds an opening time record, where infoText defaults when omitted.
 */
package at.upstream.citymobil.api.model.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpeningTime(
    val activeDays: Int,
    val startTime: String,
    val endTime: String,
    val infoText: String = ""
)
