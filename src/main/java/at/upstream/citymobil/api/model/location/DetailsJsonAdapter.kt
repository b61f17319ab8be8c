/*
 * Reads and writes Details as a JSON object with "type" and "features" keys, handing each value to
 * an adapter taken from the Moshi instance. fromJson clears one bit of mask0 for each key it sees.
 * If both bits are cleared, it calls the plain constructor. Otherwise it passes the mask to the
 * defaults constructor, so missing fields take their Kotlin defaults. That constructor is looked
 * up once and then kept in constructorRef for later calls.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DetailsJsonAdapter(moshi: Moshi) : JsonAdapter<Details>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "features")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "type")

  private val listOfFeatureAdapter: JsonAdapter<List<Feature>> = moshi.adapter<List<Feature>>(Types.newParameterizedType(List::class.java, Feature::class.java), emptySet(), "features")

  @Volatile
  private var constructorRef: Constructor<Details>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Details").append(')') }

  public override fun fromJson(reader: JsonReader): Details {
    var type: String? = null
    var features: List<Feature>? = null
    // Starts with all bits set; bit 0 clears on "type" and bit 1 on "features", so an object with
    // only "type" leaves -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // A JSON null for "features" throws because the field is non-null, while a missing key
          // falls back to the empty-list default.
          features = listOfFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features", "features", reader)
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
    // 0xfffffffc has both low bits cleared, meaning both keys appeared; a repeated key simply
    // overwrites the earlier value.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters present, call the constructor directly
      Details(
          type = type, 
          features = features as List<Feature>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<Details> = this.constructorRef ?:
          Details::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Threads that race here may each look the constructor up, but they get equivalent
          // results, and @Volatile makes the stored reference visible to all threads.
          this.constructorRef = it
        }
      // Set mask bits tell the defaults constructor which arguments to replace with defaults; the
      // trailing null fills its marker parameter.
      localConstructor.newInstance(
          type,
          features,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Details?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are named on every write, in the same order used for reading.
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("features")
    listOfFeatureAdapter.toJson(writer, value_.features)
    writer.endObject()
  }
}
