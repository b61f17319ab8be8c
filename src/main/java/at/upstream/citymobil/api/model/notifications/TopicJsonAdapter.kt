/*
 * Reads and writes Topic as a JSON object with "name", "title" and "type". Both strings share one
 * String adapter, and type goes through Moshi's adapter for Topic.TopicType. fromJson consumes the
 * whole object, skips unknown keys and lets a repeated key overwrite the earlier value, then
 * requires all three; toJson writes them in the same order.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TopicJsonAdapter(moshi: Moshi) : JsonAdapter<Topic>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "type" )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val topicTypeAdapter: JsonAdapter<at.upstream.citymobil.api.model.notifications.Topic.TopicType> = moshi.adapter(at.upstream.citymobil.api.model.notifications.Topic.TopicType::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): Topic {
    var name: String? = null
    var title: String? = null
    var type: at.upstream.citymobil.api.model.notifications.Topic.TopicType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 0, 1 and 2 follow the order of names in options, so a key added there needs a
      // matching branch here.
      when(reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }

        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
          reader)
        }

        2 -> {
          type = topicTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Checks run left to right, so with name and type both missing, only name is reported.
    @Suppress("PropertyName") val _result = Topic(name = name ?: throw Util.missingProperty("name",
      "name", reader), title = title ?: throw Util.missingProperty("title", "title", reader), type =
        type ?: throw Util.missingProperty("type", "type", reader))

    return _result

  }

  override fun toJson(writer: JsonWriter, value_: Topic?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    writer.name("title")
    stringAdapter.toJson(writer, value_.title)

    writer.name("type")
    topicTypeAdapter.toJson(writer, value_.type)

    writer.endObject()
  }

  /**
   * A capacity of 27 is the exact length of the string built below: 21 + 5 + 1.
   */
  override fun toString(): String = buildString(27) {
    append("GeneratedJsonAdapter(").append("Topic").append(')')
  }
}
