/*
 * Reads and writes Messages, a JSON object with one required messages array, by handing the array
 * to a List<Message> adapter obtained from Moshi. Any other key is skipped on read, and on write
 * only messages is emitted.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Messages>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messages")

    private val listOfMessageAdapter: JsonAdapter<List<Message>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java), kotlin.collections.emptySet(), "messages")

    /**
     * 30 = 21 for the prefix + 8 for the type name + 1 for the closing parenthesis.
     */
    override fun toString(): kotlin.String = buildString(30) { append("GeneratedJsonAdapter(").append("Messages").append(')') }

    override fun fromJson(reader: JsonReader): Messages {
        var messages: List<Message>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null array fails here, while an empty array is accepted and yields an
                    // empty list.
                    messages = listOfMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages", "messages", reader)
                }
            }
        }
        reader.endObject()
        // If the key never appeared, construction fails with a missing-property error naming the
        // reader's path.
        return Messages(
                messages = messages ?: throw Util.missingProperty("messages", "messages", reader)        )
    }

    override fun toJson(writer: JsonWriter, value_: Messages?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("messages")
        listOfMessageAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }
}
