/*
 * Reads and writes RelatedRoutes as a JSON object with the optional string keys "before" and
 * "after", and one nullable string adapter serves both keys.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RelatedRoutesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RelatedRoutes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("before", "after")

  /**
   * The third argument is only a field name, so "after" also goes through this adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "before")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RelatedRoutes").append(')')
  }

  override fun fromJson(reader: JsonReader): RelatedRoutes {
    var before: String? = null
    var after: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // There are no null or presence checks here, so a missing key and an explicit null both
        // leave the field null; for example, {} gives RelatedRoutes(null, null).
        0 -> before = stringAdapter.fromJson(reader)
        1 -> after = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return RelatedRoutes(
      before = before,
      after = after
    )
  }

  override fun toJson(writer: JsonWriter, value: RelatedRoutes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("before")
    // Both keys are always named, even when their values are null.
    stringAdapter.toJson(writer, value.before)
    writer.name("after")
    stringAdapter.toJson(writer, value.after)
    writer.endObject()
  }
}
