/*
 * Converts between JSON objects and Leg.TransferLeg values with Moshi. One delegate adapter per
 * field type is built from the supplied Moshi instance. fromJson matches each name against a fixed
 * options table, hands the value to a delegate, and records in a bitmask which of the parameters
 * with defaults were seen. If all of them were present it calls the constructor directly;
 * otherwise it calls the synthetic defaults constructor by reflection and caches it across calls.
 * toJson writes the ten fields back in a fixed order with the same delegates.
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

internal class Leg_TransferLegJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Leg.TransferLeg>() {
  /**
   * The capacity 37 is the exact length of the result, 21 + 15 + 1 characters, so the builder
   * never has to grow.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Leg.TransferLeg").append(')')
  }

  /**
   * The position of each name here is the index selectName returns in fromJson, so reordering
   * these strings means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to", "distance",
      "duration", "departureTime", "arrivalTime", "polyline", "elevationProfile", "steps")

  /**
   * Shared by label and polyline.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "label")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter<Location>(Location::class.java,
      emptySet(), "from")

  private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter<Distance>(Distance::class.java,
      emptySet(), "distance")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter<Duration>(Duration::class.java,
      emptySet(), "duration")

  /**
   * Shared by departureTime and arrivalTime.
   */
  private val dateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java,
      emptySet(), "departureTime")

  /**
   * The only delegate typed as nullable, and its result is stored without a null check, so a JSON
   * null for elevationProfile is accepted.
   */
  private val elevationProfileAdapter: JsonAdapter<ElevationProfile?> = moshi.adapter<ElevationProfile?>(ElevationProfile::class.java,
      emptySet(), "elevationProfile")

  private val stepsAdapter: JsonAdapter<List<Step>> = moshi.adapter<List<Step>>(Types.newParameterizedType(List::class.java,
      Step::class.java), emptySet(), "steps")

  /**
   * Holds the synthetic constructor after its first reflective lookup; volatile publishes the
   * stored value to other threads, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorCache: Constructor<Leg.TransferLeg>? = null

  public override fun fromJson(reader: JsonReader): Leg.TransferLeg {
    var label: String? = null
    var from: Location? = null
    var to: Location? = null
    var distance: Distance? = null
    var duration: Duration? = null
    var departureTime: OffsetDateTime? = null
    var arrivalTime: OffsetDateTime? = null
    var polyline: String? = null
    var elevationProfile: ElevationProfile? = null
    var steps: List<Step>? = null
    // Starts with every bit set. Bits 0, 7 and 8 are cleared when label, polyline and
    // elevationProfile are read, and any bit still set later tells the defaults constructor to use
    // that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed before the loop calls hasNext again.
          reader.skipValue()
        }
        0 -> {
          label = stringAdapter.fromJson(reader)
          // A JSON null for a non-null field fails here at once, while a field that is absent
          // fails only after the whole object has been read.
          if (label == null) {
            throw Util.unexpectedNull("label", "label", reader)
          }
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          from = locationAdapter.fromJson(reader)
          if (from == null) {
            throw Util.unexpectedNull("from", "from", reader)
          }
        }
        2 -> {
          to = locationAdapter.fromJson(reader)
          if (to == null) {
            throw Util.unexpectedNull("to", "to", reader)
          }
        }
        3 -> {
          distance = distanceAdapter.fromJson(reader)
          if (distance == null) {
            throw Util.unexpectedNull("distance", "distance", reader)
          }
        }
        4 -> {
          duration = durationAdapter.fromJson(reader)
          if (duration == null) {
            throw Util.unexpectedNull("duration", "duration", reader)
          }
        }
        5 -> {
          departureTime = dateTimeAdapter.fromJson(reader)
          if (departureTime == null) {
            throw Util.unexpectedNull("departureTime", "departureTime", reader)
          }
        }
        6 -> {
          arrivalTime = dateTimeAdapter.fromJson(reader)
          if (arrivalTime == null) {
            throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
          }
        }
        7 -> {
          polyline = stringAdapter.fromJson(reader)
          if (polyline == null) {
            throw Util.unexpectedNull("polyline", "polyline", reader)
          }
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          elevationProfile = elevationProfileAdapter.fromJson(reader)
          // Bit 8 is cleared even when the value is an explicit null, so null is passed to the
          // constructor rather than the default.
          mask0 = mask0 and (0x100.inv())
        }
        9 -> {
          steps = stepsAdapter.fromJson(reader)
          if (steps == null) {
            throw Util.unexpectedNull("steps", "steps", reader)
          }
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffe7e has every bit set except 0, 7 and 8, meaning all three defaulted parameters were
    // read. For example, if label and polyline are present but elevationProfile is absent, the
    // mask is 0xffffff7e, so the reflective path runs with bit 8 set.
    if (mask0 == 0xfffffe7e.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Leg.TransferLeg(
          label = label as String,
          from = from ?: throw Util.missingProperty("from", "from", reader),
          to = to ?: throw Util.missingProperty("to", "to", reader),
          distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          departureTime = departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
          arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
          polyline = polyline as String,
          elevationProfile = elevationProfile,
          steps = steps ?: throw Util.missingProperty("steps", "steps", reader)
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Leg.TransferLeg> = this.constructorCache ?:
        Leg.TransferLeg::class.java.getDeclaredConstructor(String::class.java,
        Location::class.java, Location::class.java, Distance::class.java, Duration::class.java,
        OffsetDateTime::class.java, OffsetDateTime::class.java, String::class.java,
        ElevationProfile::class.java, List::class.java, Int::class.javaPrimitiveType!!,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorCache = it
    }
    // Required fields are still checked here because the defaults constructor supplies values only
    // for parameters that have defaults.
    val localFrom: Location = from ?: throw Util.missingProperty("from", "from", reader)
    val localTo: Location = to ?: throw Util.missingProperty("to", "to", reader)
    val localDistance: Distance = distance ?: throw Util.missingProperty("distance", "distance", reader)
    val localDuration: Duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
    val localDepartureTime: OffsetDateTime = departureTime ?: throw Util.missingProperty("departureTime",
        "departureTime", reader)
    val localArrivalTime: OffsetDateTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime",
        reader)
    val localSteps: List<Step> = steps ?: throw Util.missingProperty("steps", "steps", reader)
    // The arguments must follow the declared parameter order. label or polyline may be null here
    // when absent, and their set bits make the constructor substitute defaults. mask0 fills the
    // int parameter, and the final null fills the marker slot.
    return localConstructor.newInstance(
        label,
        localFrom,
        localTo,
        localDistance,
        localDuration,
        localDepartureTime,
        localArrivalTime,
        polyline,
        elevationProfile,
        localSteps,
        mask0,
        null
    )
  }

  /**
   * Accepts only non-null values. Every field, including a null elevationProfile, is written under
   * its name in the same order as the options table, using the same delegates as fromJson.
   */
  public override fun toJson(writer: JsonWriter, value_: Leg.TransferLeg?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
    dateTimeAdapter.toJson(writer, value_.departureTime)
    writer.name("arrivalTime")
    dateTimeAdapter.toJson(writer, value_.arrivalTime)
    writer.name("polyline")
    stringAdapter.toJson(writer, value_.polyline)
    writer.name("elevationProfile")
    elevationProfileAdapter.toJson(writer, value_.elevationProfile)
    writer.name("steps")
    stepsAdapter.toJson(writer, value_.steps)
    writer.endObject()
  }
}
