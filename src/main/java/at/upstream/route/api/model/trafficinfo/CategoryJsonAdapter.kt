/*
 * Reads and writes Category as a JSON object with the keys "name" and "id". fromJson scans every
 * key once, keeps matched values in locals and builds the Category after the object closes; name
 * must be present and non-null, while id may be missing or null.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Category>() {

  private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): Category {
    reader.beginObject()
    var name: String? = null
    var id: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        1 -> {
          // No null check here: a JSON null and an absent key both leave id null.
          id = idAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Category(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: Category?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    // The "id" name is written even when id is null, so whether the pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Category").append(')')
  }
}
