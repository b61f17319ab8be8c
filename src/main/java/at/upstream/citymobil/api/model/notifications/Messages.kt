/*
 * Wraps a list of Message values as the messages JSON field.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Messages(
        val messages: List<Message>
)
