/*
 * Reads and writes Geometry as a JSON object with "type" and "coordinates" keys. fromJson tracks
 * which of the two keys appeared in mask0 and ignores unknown keys. When both keys are present, it
 * builds the object directly. Otherwise it calls a cached defaults constructor that fills any gaps
 * with null. toJson emits both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class GeometryJsonAdapter(moshi: Moshi) : JsonAdapter<Geometry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "type")

  /**
   * The list elements use the boxed Double type, because generic list elements cannot be primitive
   * doubles.
   */
  private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> = moshi.adapter<List<Double>?>(Types.newParameterizedType(List::class.java, Double::class.javaObjectType), emptySet(),
      "coordinates")

  @Volatile
  private var constructorRef: Constructor<Geometry>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Geometry").append(')') }

  public override fun fromJson(reader: JsonReader): Geometry {
    var type: String? = null
    var coordinates: List<Double>? = null
    // Bit 0 tracks "type" and bit 1 tracks "coordinates"; an object with only "coordinates" leaves
    // -3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // A JSON null here is kept as null, which matches the default, so null and a missing key
          // give the same result.
          coordinates = nullableListOfDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal to 0xfffffffc only when both low bits are cleared, meaning both keys were read.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters present, call the constructor directly
      Geometry(
          type = type, 
          coordinates = coordinates
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<Geometry> = this.constructorRef ?:
          Geometry::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
          }
      // The mask picks which parameters default to null, and the final null fills the
      // constructor's marker slot.
      localConstructor.newInstance(
          type,
          coordinates,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws, and repeated writes always produce the two keys in the same order.
   */
  public override fun toJson(writer: JsonWriter, value_: Geometry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("coordinates")
    nullableListOfDoubleAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }
}
