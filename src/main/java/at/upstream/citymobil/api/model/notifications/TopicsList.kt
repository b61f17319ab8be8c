/*
 * Holds topic names as plain strings under the "topics" key.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicsList(
    val topics: List<String>
)
