/*
 * Converts DataSet to and from a JSON object with Moshi, requiring code and name and letting
 * description and colorCode be null or absent. fromJson collects values into locals and checks the
 * required ones only after the whole object is read.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataSetJsonAdapter(moshi: Moshi) : JsonAdapter<DataSet>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "description",
      "colorCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  @Suppress("UNCHECKED_CAST")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * 29 is the length of GeneratedJsonAdapter(DataSet): 21 + 7 + 1.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("DataSet").append(')')
    }

  override fun fromJson(reader: JsonReader): DataSet {
    var code: String? = null
    var name: String? = null
    var description: String? = null
    var colorCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for code or name fails here through unexpectedNull; a repeated
        // name keeps its last value.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> colorCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required name that never appeared fails here through missingProperty, after endObject,
    // which keeps it distinct from the explicit-null failure.
    return DataSet(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        colorCode = colorCode
    )
  }

  override fun toJson(writer: JsonWriter, value: DataSet?) {
    // Null values throw rather than write JSON null; nullSafe() wraps the adapter for that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("colorCode")
    nullableStringAdapter.toJson(writer, value.colorCode)
    writer.endObject()
  }
}
