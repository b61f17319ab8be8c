/*
 * Holds the list of Topic objects exchanged as JSON.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Topics(
    val topics: List<Topic>
)
