/*
 * Holds one notification's subject, text, offset timestamp and optional related topics, with a
 * Moshi-generated JSON adapter.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Message(
        val subject: String,
        val message: String,
        val messageTime: OffsetDateTime,
        val relatedTopics: List<Topic>?
)
