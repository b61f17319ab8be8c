/*
 * Converts a Route to and from a JSON object, using one Moshi adapter per property type. fromJson
 * reads keys in any order into nullable locals and clears a bit in mask0 for each defaulted
 * property it reads. It then builds the Route either through the plain constructor, when every
 * defaulted property was present, or through Kotlin's synthetic defaults constructor, which it
 * looks up by reflection and caches in constructorRef. toJson writes all eleven properties in
 * constructor order. The constructor resolves every property adapter up front.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

public class RouteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Route>() {
  /**
   * The position of each name here is the case number that selectName returns in fromJson; a name
   * not in this list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "type", "from", "to",
      "departureTime", "arrivalTime", "distance", "duration", "legs", "transfers", "co2Emission")

  private val uuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val typeAdapter: JsonAdapter<TravelMode> = moshi.adapter(TravelMode::class.java,
      emptySet(), "type")

  /**
   * Serves both from and to, although it is requested under the name from.
   */
  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "from")

  /**
   * Serves both departureTime and arrivalTime.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
      emptySet(), "departureTime")

  private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
      emptySet(), "distance")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "duration")

  private val listOfLegAdapter: JsonAdapter<List<Leg>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Leg::class.java), emptySet(),
      "legs")

  /**
   * Requests the boxed Integer type so that a JSON null for transfers can come back as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "transfers")

  private val nullableCO2EmissionAdapter: JsonAdapter<CO2Emission?> =
      moshi.adapter(CO2Emission::class.java, emptySet(), "co2Emission")

  @Volatile
  private var constructorRef: Constructor<Route>? = null

  override fun fromJson(reader: JsonReader): Route {
    var uuid: String? = null
    var type: TravelMode? = null
    var from: Location? = null
    var to: Location? = null
    var departureTime: OffsetDateTime? = null
    var arrivalTime: OffsetDateTime? = null
    var distance: Distance? = null
    var duration: Duration? = null
    var legs: List<Leg>? = null
    // For transfers and co2Emission, null alone cannot tell an explicit JSON null from a missing
    // key; mask0 records which of the two happened.
    var transfers: Int? = null
    var co2Emission: CO2Emission? = null
    // Starts with all 32 bits set. Each read of a defaulted property clears the bit whose index
    // equals that parameter's position in the Route constructor, for example uuid bit 0,
    // departureTime bit 4 and legs bit 8.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-nullable property throws here. A repeated key
          // overwrites the earlier value.
          uuid = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // from, to, distance and duration have no default, so they clear no mask bit; they are
          // checked for presence after the loop.
          from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
              reader)
        }
        3 -> {
          to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        }
        4 -> {
          departureTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("departureTime", "departureTime", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
        }
        7 -> {
          duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
        }
        8 -> {
          legs = listOfLegAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legs", "legs",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // A JSON null is accepted here and still clears the bit, which gives the same null the
          // default would.
          transfers = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          co2Emission = nullableCO2EmissionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the value of an unknown key so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff8cc is -1 with bits 0, 1, 4, 5, 8, 9 and 10 cleared, so it matches only when all
    // seven defaulted properties were read. The casts below then hold, because a bit is cleared
    // only after its local was assigned, and that value is non-null except for the two nullable
    // properties.
    if (mask0 == 0xfffff8cc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Route(
          uuid = uuid as String,
          type = type as TravelMode,
          from = from ?: throw Util.missingProperty("from", "from", reader),
          to = to ?: throw Util.missingProperty("to", "to", reader),
          departureTime = departureTime as OffsetDateTime,
          arrivalTime = arrivalTime as OffsetDateTime,
          distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          legs = legs as List<Leg>,
          transfers = transfers,
          co2Emission = co2Emission
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Route> = this.constructorRef ?:
          Route::class.java.getDeclaredConstructor(String::class.java, TravelMode::class.java,
          Location::class.java, Location::class.java, OffsetDateTime::class.java,
          OffsetDateTime::class.java, Distance::class.java, Duration::class.java,
          List::class.java, Int::class.javaObjectType, CO2Emission::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Missing required properties throw before the call. Each set bit in mask0 makes the
      // synthetic constructor use that parameter's default, and the trailing null fills the marker
      // parameter. Example: JSON without uuid leaves bit 0 set, so the new Route gets a random
      // UUID.
      return localConstructor.newInstance(
          uuid,
          type,
          from ?: throw Util.missingProperty("from", "from", reader),
          to ?: throw Util.missingProperty("to", "to", reader),
          departureTime,
          arrivalTime,
          distance ?: throw Util.missingProperty("distance", "distance", reader),
          duration ?: throw Util.missingProperty("duration", "duration", reader),
          legs,
          transfers,
          co2Emission,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the eleven names in constructor order. A null Route throws unless this adapter is
   * wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Route?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    uuidAdapter.toJson(writer, value_.uuid)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("from")
    locationAdapter.toJson(writer, value_.from)
    writer.name("to")
    locationAdapter.toJson(writer, value_.to)
    writer.name("departureTime")
    offsetDateTimeAdapter.toJson(writer, value_.departureTime)
    writer.name("arrivalTime")
    offsetDateTimeAdapter.toJson(writer, value_.arrivalTime)
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("legs")
    listOfLegAdapter.toJson(writer, value_.legs)
    writer.name("transfers")
    nullableIntAdapter.toJson(writer, value_.transfers)
    writer.name("co2Emission")
    nullableCO2EmissionAdapter.toJson(writer, value_.co2Emission)
    writer.endObject()
  }

  /**
   * The capacity of 27 is the exact length of GeneratedJsonAdapter(Route): 21 + 5 + 1 characters.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Route").append(')') }
}
