/*
 * Maps TopicsList to and from a JSON object whose only known key is "topics", a string array read
 * and written through Moshi's List<String> adapter. fromJson loops over the names, skips unknown
 * ones with their values, and lets a repeated "topics" overwrite the earlier one. Construction
 * waits until the object is closed, so a missing key is reported only then.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class TopicsListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TopicsList>() {

    /**
     * Only "topics" is matched, at index 0; every other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topics")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "topics")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TopicsList").append(')')
    }

    override fun fromJson(reader: JsonReader): TopicsList {
        reader.beginObject()
        var topics: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails here, before the loop ends.
                    topics = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topics", "topics", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {"other":1} leaves topics null and throws missingProperty.
        return TopicsList(
            topics = topics ?: throw Util.missingProperty("topics", "topics", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TopicsList?) {
        if (value_ == null) {
            // Nullable input is refused; use nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topics")
        listOfStringAdapter.toJson(writer, value_.topics)
        writer.endObject()
    }
}
