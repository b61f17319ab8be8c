/*
 * Reads and writes PartnerResponse JSON objects, in which both partners and status are required
 * and non-null. Each element of the partners list is converted by whatever adapter Moshi supplies
 * for Partner. Unknown keys are skipped. A missing or null required field stops parsing with an
 * exception that names the field.
 */
package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PartnerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("partners", "status")

  private val listOfPartnerAdapter: JsonAdapter<List<Partner>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Partner::class.java), emptySet(), "partners")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PartnerResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): PartnerResponse {
    var partners: List<Partner>? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index -1 means a key not in options; both its name and its value are skipped so the reader
      // stays aligned on the next key.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          partners = listOfPartnerAdapter.fromJson(reader)
          if (partners == null) {
            throw Util.unexpectedNull("partners", "partners", reader)
          }
        }
        1 -> {
          status = stringAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
      }
    }
    reader.endObject()
    // A required key that never appeared leaves its local null, and this is reported as a missing
    // property. That error differs from the explicit-null error raised inside the loop.
    if (partners == null) {
      throw Util.missingProperty("partners", "partners", reader)
    }
    if (status == null) {
      throw Util.missingProperty("status", "status", reader)
    }
    return PartnerResponse(partners, status)
  }

  override fun toJson(writer: JsonWriter, value: PartnerResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partners")
    listOfPartnerAdapter.toJson(writer, value.partners)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
