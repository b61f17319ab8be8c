/*
 * Converts JSON objects to and from Leg.TaxiLeg with Moshi. Reading walks the object's keys,
 * matches each one to a slot in options, and passes the value to the adapter field for that type.
 * It also keeps a bit mask of which parameters with defaults were supplied. When all of them were
 * supplied, the primary constructor is called directly; otherwise a constructor that takes the
 * mask is found by reflection, cached, and used. Writing emits all eleven keys in a fixed order.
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

/**
 * Resolves every delegate adapter from the given Moshi once, at construction, so each fromJson and
 * toJson call only reuses these fields.
 */
class Leg_TaxiLegJsonAdapter(moshi: Moshi) : JsonAdapter<Leg.TaxiLeg>() {

    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * depend on this exact order: inserting or reordering a name means renumbering those branches.
     */
    val options =
        JsonReader.Options.of(
            "label", "from", "to", "distance", "duration", "departureTime", "arrivalTime", "polyline",
            "elevationProfile", "steps", "vehicle"
        )

    /**
     * Serves both label and polyline, since both are strings.
     */
    val labelAdapter = moshi.adapter<String>(String::class.java, setOf(), "label")

    /**
     * Serves both from and to.
     */
    val locationAdapter = moshi.adapter<Location>(Location::class.java, setOf(), "from")

    val distanceAdapter = moshi.adapter<Distance>(Distance::class.java, setOf(), "distance")

    val durationAdapter = moshi.adapter<Duration>(Duration::class.java, setOf(), "duration")

    /**
     * Serves both departureTime and arrivalTime.
     */
    val dateTimeAdapter = moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, setOf(), "departureTime")

    val elevationProfileAdapter = moshi.adapter<ElevationProfile>(ElevationProfile::class.java, setOf(), "elevationProfile")

    val stepsAdapter = moshi.adapter<List<Step>>(Types.newParameterizedType(List::class.java, Step::class.java), setOf(), "steps")

    val vehicleAdapter = moshi.adapter<Vehicle>(Vehicle::class.java, setOf(), "vehicle")

    /**
     * Filled lazily on the first read that lacks a defaulted parameter; later reads reuse it.
     */
    @Volatile
    var cachedConstructor: Constructor<Leg.TaxiLeg>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Leg.TaxiLeg)"
    }

    /**
     * Missing required keys throw a missing-property error only after the whole object has been
     * consumed, while an explicit null for a required key throws as soon as it is read.
     */
    override fun fromJson(reader: JsonReader): Leg.TaxiLeg {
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
        var vehicle: Vehicle? = null
        // Starts with every bit set; each defaulted parameter that appears clears its own bit: bit
        // 0 for label, bit 8 for elevationProfile, bit 10 for vehicle.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are consumed along with their values and ignored, so extra
                    // fields in the input do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null label throws rather than falling back to the default, so the label
                    // bit is cleared only for a real string.
                    label = labelAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "label", "label", reader
                        )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> from = locationAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull(
                        "from", "from", reader
                    )
                2 -> to = locationAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull(
                        "to", "to", reader
                    )
                3 -> distance = distanceAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "distance", "distance", reader
                        )
                4 -> duration = durationAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "duration", "duration", reader
                        )
                5 -> departureTime = dateTimeAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "departureTime", "departureTime", reader
                        )
                6 -> arrivalTime = dateTimeAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "arrivalTime", "arrivalTime", reader
                        )
                7 -> polyline = labelAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "polyline", "polyline", reader
                        )
                8 -> {
                    // Unlike the required fields, an explicit null is accepted here and still
                    // clears the bit, so the null is passed on instead of the default.
                    elevationProfile = elevationProfileAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> steps = stepsAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull(
                        "steps", "steps", reader
                    )
                10 -> {
                    vehicle = vehicleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // Equals -1 with bits 0, 8 and 10 cleared (0x501 is 1281, and minus one minus 1281 is
        // -1282), so this holds only when label, elevationProfile and vehicle were all present.
        // For example, if only label and vehicle appear, the mask is -1026 and the reflective path
        // below is taken.
        if (mask0 == -1282) {
            // every parameter with a default value was present, so the primary constructor can be used
            return Leg.TaxiLeg(
                label = label as String,
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to ?: throw Util.missingProperty("to", "to", reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                departureTime = departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
                arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
                polyline = polyline ?: throw Util.missingProperty("polyline", "polyline", reader),
                elevationProfile = elevationProfile,
                steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
                vehicle = vehicle
            )
        }

        // Looks up the constructor whose arguments are the eleven fields, then an Int mask and the
        // default-constructor marker. Bits still set in the mask tell it which arguments to
        // replace with their defaults.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Leg.TaxiLeg> =
            this.cachedConstructor ?: Leg
                .TaxiLeg::class
                .java.getDeclaredConstructor(
                    String::class.java, Location::class.java, Location::class.java, Distance::class.java,
                    Duration::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java, String::class
                        .java,
                    ElevationProfile::class.java, List::class.java, Vehicle::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { this.cachedConstructor = it }
        // A missing label arrives here as null with bit 0 still set, so the constructor uses the
        // default label instead.
        return localConstructor.newInstance(
            label,
            from ?: throw Util.missingProperty("from", "from", reader),
            to ?: throw Util.missingProperty("to", "to", reader),
            distance ?: throw Util.missingProperty("distance", "distance", reader),
            duration ?: throw Util.missingProperty("duration", "duration", reader),
            departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
            arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
            polyline ?: throw Util.missingProperty("polyline", "polyline", reader),
            elevationProfile,
            steps ?: throw Util.missingProperty("steps", "steps", reader),
            vehicle,
            mask0,
            /* DefaultConstructorMarker */null
        )
    }

    /**
     * Writes no null TaxiLeg itself, so a nullable value has to go through a null-safe wrapper
     * before it reaches this method.
     */
    override fun toJson(writer: JsonWriter, value: Leg.TaxiLeg?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is always written, including elevationProfile and vehicle, with no check for
        // null. Reading this output back therefore takes the primary-constructor path whenever the
        // label is present.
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
        dateTimeAdapter.toJson(writer, value.departureTime)
        writer.name("arrivalTime")
        dateTimeAdapter.toJson(writer, value.arrivalTime)
        writer.name("polyline")
        labelAdapter.toJson(writer, value.polyline)
        writer.name("elevationProfile")
        elevationProfileAdapter.toJson(writer, value.elevationProfile)
        writer.name("steps")
        stepsAdapter.toJson(writer, value.steps)
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, value.vehicle)
        writer.endObject()
    }
}
