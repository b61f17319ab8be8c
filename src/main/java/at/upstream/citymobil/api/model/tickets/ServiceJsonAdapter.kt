/*
 * Converts Service to and from JSON with Moshi and hands the nested partner object to the adapter
 * Moshi supplies for Partner. fromJson clears one mask bit for each field it finds. It uses the
 * reflective default-arguments constructor only when a field was missing, and caches that
 * constructor after the first lookup.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Service>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "partner")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  private val nullablePartnerAdapter: JsonAdapter<Partner?> =
      moshi.adapter<Partner?>(Partner::class.java, emptySet(), "partner")

  @Volatile
  private var constructorRef: Constructor<Service>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Service").append(')') }

  override fun fromJson(reader: JsonReader): Service {
    // The 0L start value is replaced only when id appears; otherwise mask bit 0 stays set and the
    // constructor default applies.
    var id: Long = 0L
    var partner: Partner? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for id throws, even though an absent id is accepted.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          partner = nullablePartnerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 were both cleared, so both fields came from the JSON.
    return if (mask0 == 0xfffffffc.toInt()) {
      Service(
          id = id,
          partner = partner
      )
    } else {
      val localConstructor: Constructor<Service> = this.constructorRef ?:
          Service::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Partner::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // For example, {"partner":null} leaves mask0 at 0xfffffffd, so id takes its default of 0 and
      // partner is null.
      val result: Service = localConstructor.newInstance(
          id,
          partner,
          mask0,
          null
      )
      result
    }
  }

  override fun toJson(writer: JsonWriter, value_: Service?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("partner")
    nullablePartnerAdapter.toJson(writer, value_.partner)
    writer.endObject()
  }
}
