/*
 * Reads and writes RouteOffer.Website as a JSON object with the required keys "provider" and
 * "url". fromJson decodes matched values into locals through one String adapter and builds the
 * Website only after the object closes, so key order in the input does not matter.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RouteOffer_WebsiteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RouteOffer.Website>() {

  private val options: JsonReader.Options = JsonReader.Options.of("provider", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  override fun fromJson(reader: JsonReader): RouteOffer.Website {
    reader.beginObject()
    var provider: String? = null
    var url: String? = null
    while (reader.hasNext()) {
      // selectName gives 0 for "provider", 1 for "url" and -1 for any other key; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        1 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so construction fails with a
    // missing-property error, while an explicit JSON null has already failed inside the loop.
    return RouteOffer.Website(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RouteOffer.Website?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("RouteOffer.Website").append(')')
  }
}
