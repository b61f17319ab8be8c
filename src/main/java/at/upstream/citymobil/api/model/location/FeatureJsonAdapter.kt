/*
 * Converts Feature to and from a JSON object with "type", "geometry" and "properties" keys. The
 * nested values are delegated to adapters obtained from Moshi. fromJson clears one bit of mask0
 * for each known key and skips any other key. If all three keys appeared, it calls the constructor
 * directly. Otherwise the cached defaults constructor fills in the missing ones. toJson writes the
 * keys in the same fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FeatureJsonAdapter(moshi: Moshi) : JsonAdapter<Feature>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "geometry", "properties")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "type")

  private val nullableGeometryAdapter: JsonAdapter<Geometry?> = moshi.adapter<Geometry?>(Geometry::class.java, emptySet(), "geometry")

  private val nullablePropertiesAdapter: JsonAdapter<Properties?> = moshi.adapter<Properties?>(Properties::class.java, emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<Feature>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Feature").append(')') }

  public override fun fromJson(reader: JsonReader): Feature {
    var type: String? = null
    var geometry: Geometry? = null
    var properties: Properties? = null
    // Bits 0, 1 and 2 stand for type, geometry and properties; reading only "geometry" clears bit
    // 1 and leaves -3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key, whose whole value
      // is then skipped.
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          geometry = nullableGeometryAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          // All three values accept JSON null, so unlike "features" in Details, nothing here
          // throws on null.
          properties = nullablePropertiesAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the three low bits cleared, so every key was present and no defaults are
    // needed.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters present, call the constructor directly
      Feature(
          type = type, 
          geometry = geometry, 
          properties = properties
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<Feature> = this.constructorRef ?:
          Feature::class.java.getDeclaredConstructor(String::class.java, Geometry::class.java,
          Properties::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Parameters whose mask bit is still set get their default of null; arguments with cleared
      // bits keep the parsed values.
      localConstructor.newInstance(
          type,
          geometry,
          properties,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws at once; nullable values must be written through a nullSafe() wrapper.
   */
  public override fun toJson(writer: JsonWriter, value_: Feature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written even when their values are null; the writer decides how those nulls are
    // emitted.
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("geometry")
    nullableGeometryAdapter.toJson(writer, value_.geometry)
    writer.name("properties")
    nullablePropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
