/*
 * Maps Location.BicycleStation to and from a JSON object through Moshi, with one adapter per
 * property type, including list adapters for the two vehicle-type arrays. fromJson collects keys
 * in any order and records in mask0 whether distance and vehicleTypesAvailable, the two defaulted
 * properties, were read. It then calls the plain constructor, or a cached reflective one that
 * supplies defaults. Required properties, vehicleTypes among them, fail on JSON null or absence.
 * toJson emits all eight properties in the options order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
internal class Location_BicycleStationJsonAdapter(moshi: Moshi) : JsonAdapter<Location.BicycleStation>() {
  /**
   * The index order here matches the when branches below: vehicleTypes is 6, vehicleTypesAvailable
   * is 7, and unlisted keys give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("id", "position", "name", "provider", "municipality", "distance", "vehicleTypes",
      "vehicleTypesAvailable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
      "id")

  private val positionAdapter: JsonAdapter<Position> =
      moshi.adapter(Position::class.java, emptySet(), "position")

  private val distanceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, 
      emptySet(), "distance")

  /**
   * Requested for the parameterized type List<VehicleType>, so Moshi decodes each element with the
   * adapter it resolves for VehicleType.
   */
  private val vehicleTypesAdapter: JsonAdapter<List<VehicleType>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VehicleType::class.java), 
      emptySet(), "vehicleTypes")

  private val vehicleTypesAvailableAdapter: JsonAdapter<List<VehicleTypeAvailable>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VehicleTypeAvailable::class.java), 
      emptySet(), "vehicleTypesAvailable")

  /**
   * Filled on the first call that takes the defaults path and reused afterwards. Volatile makes it
   * visible across threads; concurrent first calls merely look it up more than once.
   */
  @Volatile
  private var constructorRef: Constructor<Location.BicycleStation>? = null

  override fun toString(): String {
    // 45 = 21 prefix characters + 23 for the class name + 1 closing parenthesis, the exact output
    // length.
    return buildString(45) {
      append("GeneratedJsonAdapter(").append("Location.BicycleStation").append(')') 
    }
  }

  /**
   * Unknown keys are skipped, so extra input fields are tolerated, and a repeated key keeps its
   * last value.
   */
  override fun fromJson(reader: JsonReader): Location.BicycleStation {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var municipality: String? = null
    var distance: Int? = null
    var vehicleTypes: List<VehicleType>? = null
    var vehicleTypesAvailable: List<VehicleTypeAvailable>? = null

    // Bit 5 (0x20) marks distance and bit 7 (0x80) marks vehicleTypesAvailable as not yet read.
    // Bit 6 is never touched because vehicleTypes is handled as required.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        4 -> municipality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "municipality", "municipality", reader)
        5 -> {
          distance = distanceAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        // Unlike branch 7, this branch clears no mask bit: a missing vehicleTypes is caught by
        // missingProperty after the loop.
        6 -> vehicleTypes = vehicleTypesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "vehicleTypes", "vehicleTypes", reader)
        7 -> {
          vehicleTypesAvailable = vehicleTypesAvailableAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("vehicleTypesAvailable", "vehicleTypesAvailable", reader)
          // Reached only after a non-null list was read, since a null throws on the line above.
          mask0 = mask0 and 0x00000080.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff5f is -1 with 0x20 and 0x80 cleared. If the input has distance but lacks
    // vehicleTypesAvailable, mask0 is 0xffffffdf and the else branch runs. A match means branch 7
    // assigned a non-null list, which is why the cast below holds.
    if (mask0 == 0xffffff5f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Location.BicycleStation(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        municipality = municipality ?: throw Util.missingProperty("municipality", "municipality",
            reader),
        distance = distance,
        vehicleTypes = vehicleTypes ?: throw Util.missingProperty("vehicleTypes", "vehicleTypes",
            reader),
        vehicleTypesAvailable = vehicleTypesAvailable as List<VehicleTypeAvailable>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Location.BicycleStation> = this.constructorRef ?:
          Location.BicycleStation::class.java.getDeclaredConstructor(String::class.java,
          Position::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 follows the eight properties. Its set bit 5 or 7 makes the constructor substitute
      // the default for distance or vehicleTypesAvailable, whatever null was passed, and the final
      // null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality ?: throw Util.missingProperty("municipality", "municipality", reader),
          distance,
          vehicleTypes ?: throw Util.missingProperty("vehicleTypes", "vehicleTypes", reader),
          vehicleTypesAvailable,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws unless the adapter is wrapped with nullSafe(). Otherwise each property is
   * written through the same adapter that reads it, so output keys and formats match what fromJson
   * accepts.
   */
  override fun toJson(writer: JsonWriter, value_: Location.BicycleStation?) {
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
    writer.name("vehicleTypes")
    vehicleTypesAdapter.toJson(writer, value_.vehicleTypes)
    writer.name("vehicleTypesAvailable")
    vehicleTypesAvailableAdapter.toJson(writer, value_.vehicleTypesAvailable)
    writer.endObject()
  }
}
