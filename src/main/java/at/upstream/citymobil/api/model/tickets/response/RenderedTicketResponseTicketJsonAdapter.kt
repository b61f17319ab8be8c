/*
 * Reads and writes RenderedTicketResponseTicket as a JSON object whose one required field, "data",
 * is a string. Unknown names are skipped. A null or missing data fails the read, and toJson
 * rejects a null value.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RenderedTicketResponseTicketJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RenderedTicketResponseTicket>() {

  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "data")

  override fun toString(): String = buildString(50) {
    append("GeneratedJsonAdapter(").append("RenderedTicketResponseTicket").append(')')
  }

  override fun fromJson(reader: JsonReader): RenderedTicketResponseTicket {
    reader.beginObject()
    // Stays null until "data" is read, which lets the final check tell a missing field from a
    // present one.
    var data_: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If "data" appears more than once, the last value wins; a null at any occurrence fails
          // immediately.
          data_ = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RenderedTicketResponseTicket(
      data = data_ ?: throw Util.missingProperty("data_", "data", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: RenderedTicketResponseTicket?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
