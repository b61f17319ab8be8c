/*
 * Converts Topics to and from a JSON object with one "topics" array, handing each element to the
 * Moshi adapter for List<Topic>. fromJson reads names until the object closes, keeps the last
 * "topics" value it sees and skips any other names; Topics is built only after endObject. toJson
 * writes the single field.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class TopicsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Topics>() {

    /**
     * selectName returns 0 for "topics" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topics")

    private val listOfTopicAdapter: JsonAdapter<List<Topic>> = moshi.adapter(Types.newParameterizedType(List::class.java, Topic::class.java), emptySet(), "topics")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Topics").append(')')
    }

    override fun fromJson(reader: JsonReader): Topics {
        reader.beginObject()
        var topics: List<Topic>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails at once, because the property is non-null.
                    topics = listOfTopicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topics", "topics", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached with topics still null when the key never appeared, so input like {} throws
        // missingProperty.
        return Topics(
            topics = topics ?: throw Util.missingProperty("topics", "topics", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Topics?) {
        if (value_ == null) {
            // Null values are rejected here; nullSafe() wraps the adapter so it writes them as
            // JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topics")
        listOfTopicAdapter.toJson(writer, value_.topics)
        writer.endObject()
    }
}
