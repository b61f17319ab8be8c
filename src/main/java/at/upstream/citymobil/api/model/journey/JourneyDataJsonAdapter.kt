/*
 * Converts JourneyData to and from a JSON object with the keys from, to, requestDate and
 * arrivalDeparture. Each value goes through an adapter fetched from the Moshi instance once, when
 * the adapter is built, and reused on every call. Reading walks the object key by key, skips
 * unknown keys and calls the JourneyData constructor directly, since the class declares no
 * defaults. Writing emits all four keys in a fixed order, including from and to when they are
 * null.
 */
package at.upstream.citymobil.api.model.journey

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class JourneyDataJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyData>() {
  /**
   * selectName returns a key's position in this list, so this order fixes the numbers matched in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "requestDate",
      "arrivalDeparture")

  /**
   * Shared by from and to; being nullable, it accepts and writes JSON null.
   */
  private val nullableFeatureAdapter: JsonAdapter<Feature?> =
      moshi.adapter(Feature::class.java, emptySet(), "from")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "requestDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "arrivalDeparture")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("JourneyData").append(')') }

  override fun fromJson(reader: JsonReader): JourneyData {
    reader.beginObject()
    var from: Feature? = null
    var to: Feature? = null
    var requestDate: OffsetDateTime? = null
    var arrivalDeparture: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> from = nullableFeatureAdapter.fromJson(reader)
        1 -> to = nullableFeatureAdapter.fromJson(reader)
        // An explicit null throws unexpectedNull here, while an absent key is reported later as
        // missingProperty.
        2 -> requestDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "requestDate", "requestDate", reader)
        3 -> arrivalDeparture = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "arrivalDeparture", "arrivalDeparture", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs after endObject, so the whole object is consumed before a missing required key is
    // reported.
    return JourneyData(
        from = from,
        to = to,
        requestDate = requestDate ?: throw Util.missingProperty("requestDate", "requestDate",
            reader),
        arrivalDeparture = arrivalDeparture ?: throw Util.missingProperty("arrivalDeparture",
            "arrivalDeparture", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: JourneyData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    nullableFeatureAdapter.toJson(writer, value_.from)
    writer.name("to")
    nullableFeatureAdapter.toJson(writer, value_.to)
    writer.name("requestDate")
    offsetDateTimeAdapter.toJson(writer, value_.requestDate)
    writer.name("arrivalDeparture")
    stringAdapter.toJson(writer, value_.arrivalDeparture)
    writer.endObject()
  }
}
