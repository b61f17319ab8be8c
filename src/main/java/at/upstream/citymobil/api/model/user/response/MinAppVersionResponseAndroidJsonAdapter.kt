/*
 * Converts MinAppVersionResponseAndroid to and from a JSON object with one optional key,
 * minVersion, using Moshi's nullable String adapter. fromJson skips unknown keys and leaves
 * minVersion null when the key is absent or null, so a missing value never makes it fail. toJson
 * always names the key; whether a null value is then emitted depends on the writer's
 * serializeNulls setting.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MinAppVersionResponseAndroidJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MinAppVersionResponseAndroid>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minVersion")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "minVersion")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("MinAppVersionResponseAndroid").append(')')
      }

  override fun fromJson(reader: JsonReader): MinAppVersionResponseAndroid {
    var minVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If minVersion appears twice, the later value overwrites the earlier one.
        0 -> minVersion = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MinAppVersionResponseAndroid(
        minVersion = minVersion
    )
  }

  override fun toJson(writer: JsonWriter, value_: MinAppVersionResponseAndroid?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minVersion")
    nullableStringAdapter.toJson(writer, value_.minVersion)
    writer.endObject()
  }
}
