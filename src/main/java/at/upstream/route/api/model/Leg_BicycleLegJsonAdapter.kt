/*
 * Converts between JSON objects and Leg.BicycleLeg values with Moshi, handing each property to an
 * adapter fetched once from the Moshi instance at construction. fromJson reads the object key by
 * key into nullable locals and records in a bit mask which defaultable properties it saw. After
 * the object closes, it calls the constructor directly, or, when some defaultable property was
 * absent, a cached reflective constructor that applies the class defaults. toJson writes all
 * eleven properties in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

internal class Leg_BicycleLegJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Leg.BicycleLeg>() {
    /**
     * The position of each name here is the index selectName returns, so reordering or inserting
     * names means renumbering the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label",
            "from", "to", "distance", "duration", "departureTime", "arrivalTime",
            "polyline", "elevationProfile", "vehicle", "steps")

    /**
     * Shared by both String properties: label and polyline are read and written through this one
     * adapter.
     */
    private val labelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "label")

    /**
     * Serves both from and to; offsetDateTimeAdapter below likewise serves both departureTime and
     * arrivalTime.
     */
    private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
            emptySet(), "from")

    private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
            emptySet(), "distance")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
            emptySet(), "duration")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

    private val elevationProfileAdapter: JsonAdapter<ElevationProfile> =
            moshi.adapter(ElevationProfile::class.java, emptySet(), "elevationProfile")

    private val vehicleAdapter: JsonAdapter<Vehicle> = moshi.adapter(Vehicle::class.java,
            emptySet(), "vehicle")

    private val stepsAdapter: JsonAdapter<List<Step>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Step::class.java), emptySet(), "steps")

    /**
     * Looked up the first time an object lacks a defaultable property, then reused; volatile so
     * that a constructor stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Leg.BicycleLeg>? = null

    override fun fromJson(reader: JsonReader): Leg.BicycleLeg {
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
        // Starts with all 32 bits set, and a bit is cleared when the property at that constructor
        // parameter position is read: bit 0 is label, bit 7 polyline, bit 8 elevationProfile and
        // bit 9 vehicle. Bits still set tell the synthetic constructor which parameters take their
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded together with their whole value, nested objects
                    // included, so extra fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    label = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                // A repeated key overwrites the earlier value, and an explicit JSON null throws at
                // once instead of being stored.
                1 -> from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
                        reader)
                2 -> to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
                3 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                        "distance", reader)
                4 -> duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                5 -> departureTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "departureTime", "departureTime", reader)
                6 -> arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "arrivalTime", "arrivalTime", reader)
                7 -> {
                    polyline = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline",
                            "polyline", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    // An explicit null is accepted here and for vehicle, and it still clears the
                    // bit, so a JSON null replaces the class default instead of falling back to
                    // it.
                    elevationProfile = elevationProfileAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    vehicle = vehicleAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> steps = stepsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps", "steps",
                        reader)
            }
        }
        reader.endObject()
        // 0xfffffc7e is -1 with bits 0, 7, 8 and 9 cleared (0x381), so equality means every
        // defaultable property appeared. Required properties are checked only after endObject, so
        // a missing one is reported once the whole object has been consumed.
        if (mask == 0xfffffc7e.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Leg.BicycleLeg(
                    label = label as String,
                    from = from ?: throw Util.missingProperty("from", "from", reader),
                    to = to ?: throw Util.missingProperty("to", "to", reader),
                    distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                    duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                    departureTime = departureTime ?: throw Util.missingProperty("departureTime",
                            "departureTime", reader),
                    arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime",
                            reader),
                    polyline = polyline as String,
                    elevationProfile = elevationProfile,
                    vehicle = vehicle,
                    steps = steps ?: throw Util.missingProperty("steps", "steps", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Leg.BicycleLeg> =
                    this.constructorRef ?:
                    Leg.BicycleLeg::class.java.getDeclaredConstructor(String::class.java,
                            Location::class.java, Location::class.java, Distance::class.java,
                            Duration::class.java, OffsetDateTime::class.java,
                            OffsetDateTime::class.java, String::class.java,
                            ElevationProfile::class.java, Vehicle::class.java, List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Concurrent first calls may each look up the constructor and store it;
                        // later calls reuse the stored one.
                        this.constructorRef = it
                    }
            // Example: JSON with only the required keys leaves mask at -1, so bits 0, 7, 8 and 9
            // are set, and label, polyline, elevationProfile and vehicle receive their defaults
            // even though null is passed in those positions.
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
                    mask,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every property is written, including a null elevationProfile or vehicle, which is passed to
     * its adapter instead of being omitted.
     */
    override fun toJson(writer: JsonWriter, value: Leg.BicycleLeg?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        labelAdapter.toJson(writer, value.label)
        writer.name("from")
        locationAdapter.toJson(writer, value.from)
        writer.name("to")
        locationAdapter.toJson(writer, value.to)
        writer.name("distance")
        distanceAdapter.toJson(writer, value.distance)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("departureTime")
        offsetDateTimeAdapter.toJson(writer, value.departureTime)
        writer.name("arrivalTime")
        offsetDateTimeAdapter.toJson(writer, value.arrivalTime)
        writer.name("polyline")
        labelAdapter.toJson(writer, value.polyline)
        writer.name("elevationProfile")
        elevationProfileAdapter.toJson(writer, value.elevationProfile)
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, value.vehicle)
        writer.name("steps")
        stepsAdapter.toJson(writer, value.steps)
        writer.endObject()
    }

    /**
     * Gives a fixed label for debugging and error messages; 36 is only the builder's initial
     * capacity.
     */
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("Leg.BicycleLeg").append(')')
        }
    }
}
