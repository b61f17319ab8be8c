/*
 * Converts Location.Address to and from a JSON object with Moshi, handing each property to an
 * adapter for its type. fromJson reads keys in any order into local variables and uses a bitmask
 * to record which of the four defaulted properties (distance, zip, street, houseNumber) appeared.
 * It then builds the object with the ordinary constructor, or with a cached reflective constructor
 * that fills in defaults when some of those keys are absent. toJson writes all nine properties in
 * a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
internal class Location_AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Location.Address>() {
  /**
   * The key order fixes the indexes selectName returns, so the when branches in fromJson must
   * follow it: id is 0, houseNumber is 8, and any key not listed gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("id", "position", "name", "provider", "municipality", "distance", "zip", "street",
      "houseNumber")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
      "id")

  private val positionAdapter: JsonAdapter<Position> =
      moshi.adapter(Position::class.java, emptySet(), "position")

  private val distanceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, 
      emptySet(), "distance")

  /**
   * Shared by zip, street and houseNumber, whose null results are stored as they are; a null from
   * stringAdapter aborts the parse instead.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
      emptySet(), "zip")

  /**
   * The defaults constructor is looked up on first need and then reused. It is volatile so a
   * reference stored by one thread is visible to others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Location.Address>? = null

  override fun toString(): String {
    // 38 is the exact result length: 21 prefix characters, 16 for the class name and 1 closing
    // parenthesis.
    return buildString(38) {
      append("GeneratedJsonAdapter(").append("Location.Address").append(')') 
    }
  }

  override fun fromJson(reader: JsonReader): Location.Address {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var municipality: String? = null
    var distance: Int? = null
    var zip: String? = null
    var street: String? = null
    var houseNumber: String? = null

    // Starts with every bit set. Bits 5 to 8 (0x20 to 0x100) stand for distance, zip, street and
    // houseNumber, and each is cleared when its key is read, even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key present with a JSON null fails here at once; a key that is absent altogether
          // fails after the loop with missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
              "position", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        3 -> {
          provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        4 -> {
          municipality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("municipality",
              "municipality", reader)
        }
        5 -> {
          distance = distanceAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          zip = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          street = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          houseNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe1f is all ones with bits 5 to 8 cleared, so it matches only when all four defaulted
    // keys appeared. If only zip is missing, mask0 is 0xfffffe5f, the else branch runs, and zip
    // takes its default.
    if (mask0 == 0xfffffe1f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Location.Address(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        municipality = municipality ?: throw Util.missingProperty("municipality", "municipality",
            reader),
        distance = distance,
        zip = zip,
        street = street,
        houseNumber = houseNumber
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Location.Address> = this.constructorRef ?:
          Location.Address::class.java.getDeclaredConstructor(String::class.java,
          Position::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // After the nine properties come mask0 and null for the marker parameter. Each bit of 5 to 8
      // that is still set makes the constructor use that parameter's default in place of the null
      // passed for it.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality ?: throw Util.missingProperty("municipality", "municipality", reader),
          distance,
          zip,
          street,
          houseNumber,
          mask0,
          null
      )
    }
  }

  /**
   * Throws rather than writing JSON null. Otherwise it writes every property under the same key
   * that fromJson reads, and passes nullable properties to their adapters unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: Location.Address?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("municipality")
    stringAdapter.toJson(writer, value_.municipality)
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value_.zip)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("houseNumber")
    nullableStringAdapter.toJson(writer, value_.houseNumber)
    writer.endObject()
  }
}
