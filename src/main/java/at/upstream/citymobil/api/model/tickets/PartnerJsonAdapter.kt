/*
 * Converts Partner to and from JSON objects through Moshi. fromJson reads fields by key into local
 * variables and records in a bit mask which defaulted fields were present. If all five defaulted
 * fields were present, it calls Partner directly; otherwise it uses Kotlin's default-arguments
 * constructor, which is looked up once and cached. toJson writes every property back under the
 * same keys.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PartnerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Partner>() {
  /**
   * The key order sets the indices that selectName returns, so reordering the keys would mismatch
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "active", "code",
      "description", "name", "termsUrl")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "active")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "code")

  @Volatile
  private var constructorRef: Constructor<Partner>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Partner").append(')') }

  override fun fromJson(reader: JsonReader): Partner {
    var id: Long? = null
    var active: Boolean? = null
    var code: String? = null
    var description: String? = null
    var name: String? = null
    var termsUrl: String? = null
    // Starts with all bits set. Bits 1 to 5 are cleared as active, code, description, name and
    // termsUrl appear, and bit 0 (id) is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for id throws here, while an absent id is caught later as a missing
          // property. If a key repeats, the last value wins.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // An explicit null gives null, but a missing key falls back to the constructor default
          // of false.
          active = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          termsUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 means bits 1 to 5 are all cleared, so every defaulted field was present.
    return if (mask0 == 0xffffffc1.toInt()) {
      Partner(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          active = active,
          code = code,
          description = description,
          name = name,
          termsUrl = termsUrl
      )
    } else {
      val localConstructor: Constructor<Partner> = this.constructorRef ?:
          Partner::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Each set bit tells the constructor to use that parameter's default. For example, JSON with
      // only id and name gives mask0 0xffffffef, so active becomes false and code, description and
      // termsUrl become null. The trailing null fills the marker parameter.
      val result: Partner = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          active,
          code,
          description,
          name,
          termsUrl,
          mask0,
          null
      )
      result
    }
  }

  override fun toJson(writer: JsonWriter, value_: Partner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("active")
    nullableBooleanAdapter.toJson(writer, value_.active)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("termsUrl")
    nullableStringAdapter.toJson(writer, value_.termsUrl)
    writer.endObject()
  }
}
