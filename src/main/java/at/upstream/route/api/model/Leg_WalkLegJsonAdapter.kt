/*
 * Converts a walking leg of a route to and from JSON with Moshi, delegating each property to an
 * adapter built once in the constructor. fromJson reads the keys in any order into local variables
 * and tracks in a bit mask which of the three defaultable parameters (label, polyline,
 * elevationProfile) appeared. When all three were seen it calls the constructor directly;
 * otherwise it passes the mask to a reflectively found defaults constructor that fills in the
 * absent ones. toJson writes all ten keys in a fixed order.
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

class Leg_WalkLegJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Leg.WalkLeg>() {
  /**
   * The position of each name fixes the index selectName returns, so every when branch in fromJson
   * depends on this order; reordering the list without renumbering the branches would route values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to", "distance",
      "duration", "departureTime", "arrivalTime", "polyline", "elevationProfile", "steps")

  /**
   * Used for every String property, so polyline also reads and writes through it.
   */
  private val labelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

  /**
   * One adapter serves both from and to.
   */
  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java, emptySet(),
      "from")

  private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java, emptySet(),
      "distance")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(),
      "duration")

  /**
   * Shared by departureTime and arrivalTime.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

  private val elevationProfileAdapter: JsonAdapter<ElevationProfile> =
      moshi.adapter(ElevationProfile::class.java, emptySet(), "elevationProfile")

  /**
   * Built with a parameterized List<Step> type so each element goes through the Step adapter Moshi
   * resolves.
   */
  private val stepsAdapter: JsonAdapter<List<Step>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java), emptySet(), "steps")

  @Volatile
  private var constructorRef: Constructor<Leg.WalkLeg>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Leg.WalkLeg").append(')') }

  override fun fromJson(reader: JsonReader): Leg.WalkLeg {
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
    // Starts with every bit set; reading label clears bit 0, polyline bit 7 and elevationProfile
    // bit 8. A bit left set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          label = labelAdapter.fromJson(reader)
          if (label == null) {
              // A key present with JSON null fails here, while an absent required key is reported
              // later through missingProperty.
              throw Util.unexpectedNull("label", "label", reader)
          }
          mask0 = mask0 and 0x1.inv()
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
          departureTime = offsetDateTimeAdapter.fromJson(reader)
          if (departureTime == null) {
              throw Util.unexpectedNull("departureTime", "departureTime", reader)
          }
        }
        6 -> {
          arrivalTime = offsetDateTimeAdapter.fromJson(reader)
          if (arrivalTime == null) {
              throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
          }
        }
        7 -> {
          polyline = labelAdapter.fromJson(reader)
          if (polyline == null) {
              throw Util.unexpectedNull("polyline", "polyline", reader)
          }
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // There is no null check, and an explicit null still clears bit 8, so null is passed
          // instead of the default value.
          elevationProfile = elevationProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          steps = stepsAdapter.fromJson(reader)
          if (steps == null) {
              throw Util.unexpectedNull("steps", "steps", reader)
          }
        }
      }
    }
    reader.endObject()
    // 0xfffffe7e equals -1 with bits 0, 7 and 8 cleared, meaning label, polyline and
    // elevationProfile were all present. Example: JSON lacking only polyline leaves 0xfffffefe,
    // which takes the reflective branch.
    if (mask0 == 0xfffffe7e.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Leg.WalkLeg(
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
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Leg.WalkLeg::class.java.getDeclaredConstructor(
          String::class.java, Location::class.java, Location::class.java, Distance::class.java,
          Duration::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java, String::class.java,
          ElevationProfile::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Twelve slots: the ten properties in declaration order, the mask, and a trailing null for
      // the DEFAULT_CONSTRUCTOR_MARKER parameter. Absent label or polyline stays null here, and
      // its set mask bit makes the constructor substitute the default.
      val constructorArgs = arrayOfNulls<Any?>(12)
      constructorArgs[0] = label
      // Required properties without defaults are still checked, so a missing one throws before the
      // constructor runs.
      constructorArgs[1] = from ?: throw Util.missingProperty("from", "from", reader)
      constructorArgs[2] = to ?: throw Util.missingProperty("to", "to", reader)
      constructorArgs[3] = distance ?: throw Util.missingProperty("distance", "distance", reader)
      constructorArgs[4] = duration ?: throw Util.missingProperty("duration", "duration", reader)
      constructorArgs[5] = departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader)
      constructorArgs[6] = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader)
      constructorArgs[7] = polyline
      constructorArgs[8] = elevationProfile
      constructorArgs[9] = steps ?: throw Util.missingProperty("steps", "steps", reader)
      constructorArgs[10] = mask0
      constructorArgs[11] = null
      return localConstructor.newInstance(*constructorArgs)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Leg.WalkLeg?) {
    // A null leg is rejected rather than written as JSON null; callers needing that must wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including defaulted ones, so the output always carries all ten names
    // in this order.
    writer.beginObject()
    writer.name("label")
    labelAdapter.toJson(writer, value_.label)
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
    labelAdapter.toJson(writer, value_.polyline)
    writer.name("elevationProfile")
    // The name is always emitted even when elevationProfile is null; what follows it for null is
    // decided by elevationProfileAdapter.
    elevationProfileAdapter.toJson(writer, value_.elevationProfile)
    writer.name("steps")
    stepsAdapter.toJson(writer, value_.steps)
    writer.endObject()
  }
}
