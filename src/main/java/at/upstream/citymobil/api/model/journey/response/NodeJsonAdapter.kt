/*
 * Converts Node to and from JSON with Moshi, delegating each field to an adapter taken from the
 * given Moshi instance. Reading records which keys appeared in a bit mask. It then builds the node
 * with the plain constructor, or with the Kotlin default-arguments constructor when a key was
 * missing. That constructor is found by reflection once and cached in constructorRef. Writing
 * emits the three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Geometry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NodeJsonAdapter(moshi: Moshi) : JsonAdapter<Node>() {
  /**
   * The position of each name is the index selectName returns, so 0, 1 and 2 must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "geometry", "properties")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableGeometryAdapter: JsonAdapter<Geometry?> = moshi.adapter(Geometry::class.java,
      emptySet(), "geometry")

  private val nullableNodePropertiesAdapter: JsonAdapter<NodeProperties?> =
      moshi.adapter(NodeProperties::class.java, emptySet(), "properties")

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Node").append(')') }

  public override fun fromJson(reader: JsonReader): Node? {
    var type: String? = null
    var geometry: Geometry? = null
    var properties: NodeProperties? = null
    // Starts with every bit set; each key read clears its own bit, so a bit still set later means
    // that parameter was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          geometry = nullableGeometryAdapter.fromJson(reader)
          mask0 = mask0 and (0x2.inv())
        }
        2 -> {
          properties = nullableNodePropertiesAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv())
        }
      }
    }
    reader.endObject()

    // All three low bits cleared gives 0xfffffff8, meaning every key was present and no defaults
    // are needed.
    if (mask0 == 0xfffffff8.toInt()) {
      return Node(
          type = type,
          geometry = geometry,
          properties = properties
      )
    } else {
      // Example: JSON with only type leaves mask0 = 0xfffffffe; its set bits 1 and 2 make this
      // constructor use the defaults for geometry and properties.
      val localConstructor: Constructor<Node> = this.constructorRef ?:
          Node::class.java.getDeclaredConstructor(String::class.java, Geometry::class.java,
          NodeProperties::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          type,
          geometry,
          properties,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Node?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("geometry")
    nullableGeometryAdapter.toJson(writer, value_.geometry)
    writer.name("properties")
    nullableNodePropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<Node>? = null
}
