/*
 * Converts Leg.CarLeg objects to and from JSON objects with Moshi, handing each property to a
 * child adapter that is looked up once from the Moshi instance when the adapter is built. fromJson
 * matches keys by position in the options table, collects the values in locals and records in a
 * bitmask which of the properties with defaults were present. It then calls the primary
 * constructor when all of them were seen, or otherwise the Kotlin defaults constructor through
 * reflection, caching that Constructor in a volatile field. toJson writes all twelve properties in
 * a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

//noinspection ClassName
class Leg_CarLegJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Leg.CarLeg>() {
  /**
   * selectName returns a name's position in this list, and the when branches in fromJson are
   * numbered to match, so inserting or reordering a name shifts every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to",
      "distance", "duration", "departureTime", "arrivalTime", "polyline", "elevationProfile",
      "vehicle", "steps", "additionalTimeEstimate")

  /**
   * Shared by label and polyline.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  /**
   * Shared by from and to.
   */
  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "from")

  private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
      emptySet(), "distance")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "duration")

  /**
   * Shared by departureTime and arrivalTime.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
      emptySet(), "departureTime")

  private val elevationProfileAdapter: JsonAdapter<ElevationProfile> =
      moshi.adapter(ElevationProfile::class.java, emptySet(), "elevationProfile")

  private val vehicleAdapter: JsonAdapter<Vehicle> = moshi.adapter(Vehicle::class.java, emptySet(),
      "vehicle")

  /**
   * A class literal cannot carry a generic argument, so List<Step> is built as a parameterized
   * type for the lookup.
   */
  private val stepListAdapter: JsonAdapter<List<Step>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Step::class.java), emptySet(), "steps")

  private val additionalTimeEstimateAdapter: JsonAdapter<AdditionalTimeEstimate> =
      moshi.adapter(AdditionalTimeEstimate::class.java, emptySet(), "additionalTimeEstimate")

  /**
   * Filled on the first fromJson call that needs the defaults constructor and reused after that; a
   * race between threads only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Leg.CarLeg>? = null

  override fun fromJson(reader: JsonReader): Leg.CarLeg {
    reader.beginObject()
    var label: String? = null
    var from: Location? = null
    var to: Location? = null
    var distance: Distance? = null
    var duration: Duration? = null
    var departureTime: OffsetDateTime? = null
    var arrivalTime: OffsetDateTime? = null
    var polyline: String? = null
    var elevationProfile: ElevationProfile? = null
    var vehicle: Vehicle? = null
    var steps: List<Step>? = null
    var additionalTimeEstimate: AdditionalTimeEstimate? = null
    // Starts with every bit set, and each bit stands for one constructor parameter that has a
    // default. Reading that property clears its bit: label is bit 0, polyline bit 7,
    // elevationProfile bit 8, vehicle bit 9 and additionalTimeEstimate bit 11. A bit still set
    // tells the defaults constructor to use that parameter's default value.
    var mask0 = -1
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be consumed as well as the name, or the reader would take the value
          // as the next key.
          reader.skipValue()
        }
        0 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          // Clears bit 0; a JSON null for label throws instead of reaching this line.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
              reader)
        }
        2 -> {
          to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        }
        3 -> {
          distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
        }
        4 -> {
          duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
        }
        5 -> {
          departureTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("departureTime", "departureTime", reader)
        }
        6 -> {
          arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
        }
        7 -> {
          polyline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline", "polyline",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // JSON null is accepted here, and the bit is still cleared, so an explicit null replaces
          // the default rather than falling back to it.
          elevationProfile = elevationProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          vehicle = vehicleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // steps has no default and no mask bit, so it must be present and non-null.
          steps = stepListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps", "steps",
              reader)
        }
        11 -> {
          additionalTimeEstimate = additionalTimeEstimateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff47e is -1 with bits 0, 7, 8, 9 and 11 cleared, which means all five defaulted
    // properties were read. Bit 10 is never cleared, so it stays set in this value.
    if (mask0 == 0xfffff47e.toInt()) {
      // All parameters with defaults were read, so the primary constructor can be called directly.
      label = label as String
      // Required properties without defaults are checked one by one; missingProperty names the
      // first one absent from the JSON.
      if (from == null) {
        throw Util.missingProperty("from", "from", reader)
      }
      if (to == null) {
        throw Util.missingProperty("to", "to", reader)
      }
      if (distance == null) {
        throw Util.missingProperty("distance", "distance", reader)
      }
      if (duration == null) {
        throw Util.missingProperty("duration", "duration", reader)
      }
      if (departureTime == null) {
        throw Util.missingProperty("departureTime", "departureTime", reader)
      }
      if (arrivalTime == null) {
        throw Util.missingProperty("arrivalTime", "arrivalTime", reader)
      }
      // Holds for the same reason as label, through the cleared bit 7.
      polyline = polyline as String
      if (steps == null) {
        throw Util.missingProperty("steps", "steps", reader)
      }

      return Leg.CarLeg(
          label = label,
          from = from,
          to = to,
          distance = distance,
          duration = duration,
          departureTime = departureTime,
          arrivalTime = arrivalTime,
          polyline = polyline,
          elevationProfile = elevationProfile,
          vehicle = vehicle,
          steps = steps,
          additionalTimeEstimate = additionalTimeEstimate
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor; the mask marks the parameters that take their default values.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Leg.CarLeg::class.java.getDeclaredConstructor(String::class.java,
          Location::class.java, Location::class.java, Distance::class.java, Duration::class.java,
          OffsetDateTime::class.java, OffsetDateTime::class.java, String::class.java, ElevationProfile::class.java,
          Vehicle::class.java, List::class.java, AdditionalTimeEstimate::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which defaults to apply. For example, JSON without
      // "vehicle" leaves bit 9 set, giving 0xfffff67e, so vehicle takes its default. Null label or
      // polyline values are passed only when their bits are set, and in that case they are
      // replaced by defaults. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          label,
          from ?: throw Util.missingProperty("from", "from", reader),
          to ?: throw Util.missingProperty("to", "to", reader),
          distance ?: throw Util.missingProperty("distance", "distance", reader),
          duration ?: throw Util.missingProperty("duration", "duration", reader),
          departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
          arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
          polyline,
          elevationProfile,
          vehicle,
          steps ?: throw Util.missingProperty("steps", "steps", reader),
          additionalTimeEstimate,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null root value; the adapter has to be wrapped with nullSafe() for nullable use.
   */
  override fun toJson(writer: JsonWriter, value_: Leg.CarLeg?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as the options table. Nullable properties are still
    // written, with their value handed to the child adapter as it is.
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("from")
    locationAdapter.toJson(writer, value_.from)
    writer.name("to")
    locationAdapter.toJson(writer, value_.to)
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("departureTime")
    offsetDateTimeAdapter.toJson(writer, value_.departureTime)
    writer.name("arrivalTime")
    offsetDateTimeAdapter.toJson(writer, value_.arrivalTime)
    writer.name("polyline")
    stringAdapter.toJson(writer, value_.polyline)
    writer.name("elevationProfile")
    elevationProfileAdapter.toJson(writer, value_.elevationProfile)
    writer.name("vehicle")
    vehicleAdapter.toJson(writer, value_.vehicle)
    writer.name("steps")
    stepListAdapter.toJson(writer, value_.steps)
    writer.name("additionalTimeEstimate")
    additionalTimeEstimateAdapter.toJson(writer, value_.additionalTimeEstimate)
    writer.endObject()
  }

  override fun toString(): String {
    // Gives a fixed description naming the target type, for use in logs and error messages.
    return StringBuilder(32).append("GeneratedJsonAdapter(").append("Leg.CarLeg").append(')').toString()
  }
}
