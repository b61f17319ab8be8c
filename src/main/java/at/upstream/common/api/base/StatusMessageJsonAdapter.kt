/*
 * Reads and writes StatusMessage, whose nine properties are all optional. fromJson records in a
 * bit mask which keys were present. It then either calls the primary constructor or calls Kotlin's
 * default-argument constructor through reflection, which fills in defaults for absent keys. toJson
 * always writes all nine names, in a fixed order, whatever the values.
 */
package at.upstream.common.api.base

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class StatusMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StatusMessage>() {
  /**
   * The index of each name here is also the bit position it clears in mask0, so the order of this
   * list and of the when branches must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("component", "context",
      "description", "errorCode", "parameters", "source", "sourceSystem", "title", "type")

  /**
   * One nullable String adapter serves six properties. Unlike the error adapters, a JSON null is
   * stored as null rather than rejected.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "component")

  private val contextAdapter: JsonAdapter<ResourceType?> = moshi.adapter(ResourceType::class.java,
      emptySet(), "context")

  private val parametersAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "parameters")

  private val typeAdapter: JsonAdapter<LogLevel?> = moshi.adapter(LogLevel::class.java, emptySet(),
      "type")

  /**
   * The reflective constructor is looked up once and cached. If two threads race, both may look it
   * up, and either result may be stored.
   */
  @Volatile
  private var constructorRef: Constructor<StatusMessage>? = null

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): StatusMessage {
    var component: String? = null
    var context: ResourceType? = null
    var description: String? = null
    var errorCode: String? = null
    var parameters: Map<String, String>? = null
    var source: String? = null
    var sourceSystem: String? = null
    var title: String? = null
    var type: LogLevel? = null
    // mask0 starts with every bit set, meaning use the default. Each key that is read clears its
    // bit, and only bits 0 to 8 are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          component = stringAdapter.fromJson(reader)
          // Clearing bit 0 marks "component" as supplied, even if its value was null. Each branch
          // below clears the next bit: "type" (index 8) clears bit 8 with 0xfffffeff.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          context = contextAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          errorCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          parameters = parametersAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          source = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          sourceSystem = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffe00 means all nine low bits are cleared, so every key was present and the
    // ordinary constructor can be used. With a single missing key, for example "title", bit 7
    // stays set and this test fails.
    if (mask0 == 0xfffffe00.toInt()) {
      return StatusMessage(
          component = component,
          context = context,
          description = description,
          errorCode = errorCode,
          parameters = parameters,
          source = source,
          sourceSystem = sourceSystem,
          title = title,
          type = type
      )
    }
    // Kotlin's default-argument constructor takes the nine properties, then the Int mask, then a
    // marker parameter. That is why the lookup lists Integer.TYPE and the marker class after
    // LogLevel.
    val localConstructor: Constructor<StatusMessage> = this.constructorRef ?:
        StatusMessage::class.java.getDeclaredConstructor(String::class.java, ResourceType::class.java,
        String::class.java, String::class.java, Map::class.java, String::class.java, String::class.java,
        String::class.java, LogLevel::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // Set bits in mask0 tell this constructor to ignore the passed value and apply the declared
    // default. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        component,
        context,
        description,
        errorCode,
        parameters,
        source,
        sourceSystem,
        title,
        type,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Null properties are still passed to their adapters under their names. Whether a null is then
   * written or dropped depends on the adapter and the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value_: StatusMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("component")
    stringAdapter.toJson(writer, value_.component)
    writer.name("context")
    contextAdapter.toJson(writer, value_.context)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.name("parameters")
    parametersAdapter.toJson(writer, value_.parameters)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("sourceSystem")
    stringAdapter.toJson(writer, value_.sourceSystem)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * The capacity 35 equals 21 characters for the prefix, 13 for "StatusMessage" and 1 for ")".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("StatusMessage").append(')') }
}
