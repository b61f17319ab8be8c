/*
 * Converts Partner to and from JSON objects, passing each field to an adapter fetched once from
 * Moshi. Reading records in a bit mask which of the two defaulted parameters, active and services,
 * were present. When both were, it calls the primary constructor; otherwise it calls Kotlin's
 * defaults constructor by reflection, so the missing ones take their declared defaults. Writing
 * emits all seven keys in a fixed order.
 */
package at.upstream.citymobil.api.model.partner

import at.upstream.citymobil.api.model.tickets.Service
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PartnerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Partner>() {
  /**
   * Key order sets the indices selectName returns, 0 for id through 6 for services, and the when
   * branches in fromJson rely on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "active", "code", "description",
      "name", "termsUrl", "services")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "active")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val listOfServiceAdapter: JsonAdapter<List<Service>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Service::class.java), emptySet(), "services")

  /**
   * The defaults constructor is looked up on first need and then reused; volatile, so a value
   * stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<Partner>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Partner").append(')')
  }

  override fun fromJson(reader: JsonReader): Partner {
    var id: Long? = null
    var active: Boolean? = false
    var code: String? = null
    var description: String? = null
    var name: String? = null
    var termsUrl: String? = null
    var services: List<Service>? = null
    // Bit i set means parameter i should take its default; all bits start set, and only bit 1
    // (active) and bit 6 (services) are cleared, because only those parameters have defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> {
          active = booleanAdapter.fromJson(reader)
          // An explicit JSON null is rejected rather than defaulted, because active is a non-null
          // Boolean.
          if (active == null) {
            throw Util.unexpectedNull("active", "active", reader)
          }
          mask0 = mask0 and (0x00000002).inv()
        }
        2 -> code = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> name = nullableStringAdapter.fromJson(reader)
        5 -> termsUrl = nullableStringAdapter.fromJson(reader)
        6 -> {
          services = listOfServiceAdapter.fromJson(reader)
          if (services == null) {
            throw Util.unexpectedNull("services", "services", reader)
          }
          mask0 = mask0 and (0x00000040).inv()
        }
      }
    }
    reader.endObject()
    // Clearing 0x2 and 0x40 from -1 gives -67, so this branch runs only when both keys were read.
    // A body carrying only active yields -3, so services keeps its bit and gets an empty list
    // through the reflective call below.
    if (mask0 == -67) {
      // All parameters of the default constructor are provided.
      return Partner(
        id = id,
        active = active!!,
        code = code,
        description = description,
        name = name,
        termsUrl = termsUrl,
        services = services ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<at.upstream.citymobil.api.model.tickets.Service>")
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Partner> = this.constructorRef ?:
        Partner::class.java.getDeclaredConstructor(Long::class.javaObjectType, Boolean::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, String::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Passes the seven values, then the mask, then null for the marker slot; a placeholder such as
    // the initial false is ignored wherever its mask bit is set.
    return localConstructor.newInstance(
      id,
      active,
      code,
      description,
      name,
      termsUrl,
      services,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: Partner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("active")
    booleanAdapter.toJson(writer, value.active)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("termsUrl")
    nullableStringAdapter.toJson(writer, value.termsUrl)
    writer.name("services")
    listOfServiceAdapter.toJson(writer, value.services)
    writer.endObject()
  }
}
