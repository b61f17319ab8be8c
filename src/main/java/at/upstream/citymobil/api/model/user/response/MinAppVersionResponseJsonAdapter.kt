/*
 * Converts MinAppVersionResponse to and from JSON and passes the nested android object to the
 * adapter Moshi supplies for MinAppVersionResponseAndroid. fromJson reads only the android key and
 * skips all others. It yields a null android when the key is missing or null. toJson names android
 * and hands the nested value back to the same adapter.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MinAppVersionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MinAppVersionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  /**
   * This adapter is fetched once at construction, so every call reuses it and no lookup happens
   * per call.
   */
  private val nullableMinAppVersionResponseAndroidAdapter:
      JsonAdapter<MinAppVersionResponseAndroid?> =
      moshi.adapter<MinAppVersionResponseAndroid?>(MinAppVersionResponseAndroid::class.java,
      emptySet(), "android")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MinAppVersionResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): MinAppVersionResponse {
    var android: MinAppVersionResponseAndroid? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> android = nullableMinAppVersionResponseAndroidAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MinAppVersionResponse(
        android = android
    )
  }

  override fun toJson(writer: JsonWriter, value_: MinAppVersionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    nullableMinAppVersionResponseAndroidAdapter.toJson(writer, value_.android)
    writer.endObject()
  }
}
