/*
 * Turns a JSON object into a Leg.TransitLeg and writes one back out with Moshi, passing each field
 * to a per-type adapter made once in the constructor. fromJson gathers fields into local variables
 * and keeps a bitmask of which parameters that have defaults were actually read. If all of them
 * were read, it calls the constructor directly. Otherwise it calls a cached reflective constructor
 * that fills in the missing ones. toJson writes all fifteen fields in a fixed order. The only
 * state kept between calls is that cached constructor.
 */
package at.upstream.route.api.model

import at.upstream.route.api.model.trafficinfo.TrafficInformation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

/**
 * Every child adapter comes from the Moshi instance passed in here, so custom adapters for
 * Location, Duration, OffsetDateTime and others must already be registered on it.
 */
internal class Leg_TransitLegJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Leg.TransitLeg>() {
    /**
     * The position of each name is the index that selectName returns and that fromJson's when
     * branches on, so inserting or reordering names shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "label", "from", "to", "distance", "duration", "departureTime", "arrivalTime", "polyline",
        "elevationProfile", "destination", "headsign", "numOfIntermediateStops",
        "intermediateStops", "line", "trafficInformation"
    )

    /**
     * Shared by label and polyline; a JSON null for either is turned into an unexpectedNull error
     * in fromJson rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "label")

    private val locationAdapter: JsonAdapter<Location> =
        moshi.adapter(Location::class.java, emptySet(), "from")

    private val distanceAdapter: JsonAdapter<Distance> =
        moshi.adapter(Distance::class.java, emptySet(), "distance")

    private val durationAdapter: JsonAdapter<Duration> =
        moshi.adapter(Duration::class.java, emptySet(), "duration")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

    private val elevationProfileAdapter: JsonAdapter<ElevationProfile> =
        moshi.adapter(ElevationProfile::class.java, emptySet(), "elevationProfile")

    /**
     * Typed as nullable, so destination and headsign keep an explicit JSON null instead of
     * throwing as the stringAdapter fields do.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "destination")

    /**
     * Reads numOfIntermediateStops as a boxed Int, and fromJson rejects a JSON null for it.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "numOfIntermediateStops")

    private val stopListAdapter: JsonAdapter<List<Stop>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Stop::class.java), emptySet(), "intermediateStops")

    private val lineAdapter: JsonAdapter<PublicTransportLine> =
        moshi.adapter(PublicTransportLine::class.java, emptySet(), "line")

    private val trafficInformationListAdapter: JsonAdapter<List<TrafficInformation>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TrafficInformation::class.java), emptySet(),
            "trafficInformation"
        )

    /**
     * Written by whichever reader first needs the defaults constructor; two threads racing here
     * each look it up, and the last write stays.
     */
    @Volatile
    private var cachedConstructor: Constructor<Leg.TransitLeg>? = null

    /**
     * Only names the adapter type for debugging and logging; it has no part in parsing or writing.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("Leg.TransitLeg")
        append(')')
    }

    /**
     * Fields may come in any order, and a repeated key overwrites the earlier value. Required
     * fields without defaults (from, to, distance, duration, departureTime, arrivalTime, line) are
     * checked only after endObject, so a missing one throws missingProperty.
     */
    override fun fromJson(reader: JsonReader): Leg.TransitLeg {
        var label: String? = null
        var from: Location? = null
        var to: Location? = null
        var distance: Distance? = null
        var duration: Duration? = null
        var departureTime: OffsetDateTime? = null
        var arrivalTime: OffsetDateTime? = null
        var polyline: String? = null
        var elevationProfile: ElevationProfile? = null
        var destination: String? = null
        var headsign: String? = null
        // Starts at 0 rather than null so it can be handed as a primitive int to the defaults
        // constructor; while bit 11 is still set, the constructor ignores this 0 and uses its own
        // default.
        var numOfIntermediateStops: Int? = 0
        var intermediateStops: List<Stop>? = null
        var line: PublicTransportLine? = null
        var trafficInformation: List<TrafficInformation>? = null
        // Bit i stands for constructor parameter i; starting at -1, every bit is set, meaning "use
        // the default", and a bit is cleared once that field is read.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and dropped, so extra server fields don't break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                    // Bit 0 matches label, the first constructor parameter; the other cleared bits
                    // match positions 7 to 12 and 14 in the same way.
                    mask1 = mask1 and (0x00000001.inv())
                }
                1 -> {
                    // No mask bit is cleared here because from has no default and must be present,
                    // which the missingProperty checks enforce later.
                    from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
                }
                2 -> {
                    to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
                }
                3 -> {
                    distance =
                        distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance",
                            reader)
                }
                4 -> {
                    duration =
                        durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
                            reader)
                }
                5 -> {
                    departureTime =
                        offsetDateTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("departureTime", "departureTime", reader)
                }
                6 -> {
                    arrivalTime =
                        offsetDateTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                }
                7 -> {
                    polyline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline",
                        "polyline",
                        reader)
                    mask1 = mask1 and (0x00000080.inv())
                }
                8 -> {
                    // A JSON null is accepted and still clears bit 8, so an explicit null reaches
                    // the constructor as null instead of being replaced by the default.
                    elevationProfile = elevationProfileAdapter.fromJson(reader)
                    mask1 = mask1 and (0x00000100.inv())
                }
                9 -> {
                    destination = optionalStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0x00000200.inv())
                }
                10 -> {
                    headsign = optionalStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0x00000400.inv())
                }
                11 -> {
                    // Bit 11 (0x800) is cleared only after a non-null int is read; a JSON null
                    // throws before the mask changes.
                    numOfIntermediateStops = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("numOfIntermediateStops", "numOfIntermediateStops",
                            reader)
                    mask1 = mask1 and (0x00000800.inv())
                }
                12 -> {
                    intermediateStops =
                        stopListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("intermediateStops", "intermediateStops", reader)
                    mask1 = mask1 and (0x00001000.inv())
                }
                13 -> {
                    line =
                        lineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line", "line", reader)
                }
                14 -> {
                    trafficInformation =
                        trafficInformationListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("trafficInformation", "trafficInformation", reader)
                    mask1 = mask1 and (0x00004000.inv())
                }
            }
        }
        // Must come before the missing-field checks, so that a truncated object fails in the
        // reader first.
        reader.endObject()
        // 0xffffa07e is -1 with bits 0, 7, 8, 9, 10, 11, 12 and 14 cleared, meaning all eight
        // defaulted fields were read. For example, if headsign and elevationProfile are missing,
        // bits 8 and 10 stay set, the mask becomes 0xffffa57e, and parsing takes the reflective
        // branch.
        if (mask1 == 0xffffa07e.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Leg.TransitLeg(
                label = label!!,
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to ?: throw Util.missingProperty("to", "to", reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                departureTime = departureTime ?: throw Util.missingProperty("departureTime", "departureTime",
                    reader),
                arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
                polyline = polyline!!,
                elevationProfile = elevationProfile,
                destination = destination,
                headsign = headsign,
                numOfIntermediateStops = numOfIntermediateStops!!,
                intermediateStops = intermediateStops!!,
                line = line ?: throw Util.missingProperty("line", "line", reader),
                trafficInformation = trafficInformation!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = (cachedConstructor ?: Leg.TransitLeg::class.java.getDeclaredConstructor(
                String::class.java, Location::class.java, Location::class.java,
                Distance::class.java, Duration::class.java, OffsetDateTime::class.java,
                OffsetDateTime::class.java, String::class.java, ElevationProfile::class.java,
                String::class.java, String::class.java, java.lang.Integer.TYPE,
                List::class.java, PublicTransportLine::class.java, List::class.java,
                java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it })
            // Missing defaulted fields are passed as null, or 0 for the int, and mask1 tells the
            // synthetic constructor which of those slots to replace with their declared defaults;
            // the trailing null fills the DefaultConstructorMarker slot.
            val result = localConstructor.newInstance(
                label, from ?: throw Util.missingProperty("from", "from", reader), to ?: throw Util.missingProperty("to", "to",
                    reader), distance ?: throw Util.missingProperty("distance", "distance", reader), duration ?:
                throw Util.missingProperty("duration", "duration", reader), departureTime ?: throw Util.missingProperty(
                    "departureTime", "departureTime", reader), arrivalTime ?: throw Util.missingProperty(
                    "arrivalTime", "arrivalTime", reader), polyline, elevationProfile, destination,
                headsign, numOfIntermediateStops, intermediateStops, line ?: throw Util.missingProperty("line",
                    "line", reader), trafficInformation, mask1, null)
            return result
        }
    }

    /**
     * Always writes every property in the same order as options, with no check on which ones held
     * defaults, so a parsed-and-rewritten leg carries all fifteen names.
     */
    override fun toJson(writer: JsonWriter, value: Leg.TransitLeg?) {
        if (value == null) {
            // Only a null top-level value is rejected; null nested fields like headsign go through
            // their own adapters.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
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
        stringAdapter.toJson(writer, value.polyline)
        writer.name("elevationProfile")
        // The nullable fields go through adapters that can take null, so a null here is given to
        // the writer as a null value rather than raising an error.
        elevationProfileAdapter.toJson(writer, value.elevationProfile)
        writer.name("destination")
        optionalStringAdapter.toJson(writer, value.destination)
        writer.name("headsign")
        optionalStringAdapter.toJson(writer, value.headsign)
        writer.name("numOfIntermediateStops")
        intAdapter.toJson(writer, value.numOfIntermediateStops)
        writer.name("intermediateStops")
        stopListAdapter.toJson(writer, value.intermediateStops)
        writer.name("line")
        lineAdapter.toJson(writer, value.line)
        writer.name("trafficInformation")
        trafficInformationListAdapter.toJson(writer, value.trafficInformation)
        writer.endObject()
    }
}
