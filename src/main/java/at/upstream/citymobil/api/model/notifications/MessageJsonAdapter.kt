/*
 * Reads and writes Message objects as JSON with four keys. One String adapter serves both subject
 * and message, an OffsetDateTime adapter handles the timestamp, and a List<Topic> adapter handles
 * related topics. fromJson collects each field into a local while walking the object and builds
 * the Message only after endObject, so required-field checks run once the whole object has been
 * read. toJson emits the keys in the fixed order subject, message, messageTime, relatedTopics.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message>() {
    /**
     * The key order here fixes the indices 0 to 3 that selectName returns in fromJson; reordering
     * the names without the when branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "message", "messageTime", "relatedTopics")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "subject")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, kotlin.collections.emptySet(), "messageTime")

    private val nullableListOfTopicAdapter: JsonAdapter<List<Topic>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Topic::class.java), kotlin.collections.emptySet(), "relatedTopics")

    /**
     * 29 = 21 for the prefix + 7 for the type name + 1 for the closing parenthesis.
     */
    override fun toString(): kotlin.String = buildString(29) { append("GeneratedJsonAdapter(").append("Message").append(')') }

    override fun fromJson(reader: JsonReader): Message {
        var subject: kotlin.String? = null
        var message: kotlin.String? = null
        var messageTime: OffsetDateTime? = null
        var relatedTopics: List<Topic>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject", "subject", reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                }
                2 -> {
                    // A JSON null for a required key fails right here, while an absent key fails
                    // later, at construction.
                    messageTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageTime", "messageTime", reader)
                }
                3 -> {
                    // relatedTopics has no null check, so an explicit null and a missing key both
                    // leave it null.
                    relatedTopics = nullableListOfTopicAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return Message(
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                messageTime = messageTime ?: throw Util.missingProperty("messageTime", "messageTime", reader),
                relatedTopics = relatedTopics
        )
    }

    override fun toJson(writer: JsonWriter, value_: Message?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("messageTime")
        offsetDateTimeAdapter.toJson(writer, value_.messageTime)
        writer.name("relatedTopics")
        nullableListOfTopicAdapter.toJson(writer, value_.relatedTopics)
        writer.endObject()
    }
}
