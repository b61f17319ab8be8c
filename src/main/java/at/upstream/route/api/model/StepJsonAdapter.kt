/*
 * Reads and writes Step as a JSON object through Moshi, passing each field to an adapter fetched
 * once from the Moshi instance. Parsing gathers the fields into locals and records in _mask0 which
 * defaulted fields were seen. If both were seen, it calls the primary constructor directly.
 * Otherwise it calls the defaults-aware constructor found by reflection and cached in
 * constructorRef. Writing emits all seven names in declaration order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StepJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Step>() {
    /**
     * Capacity 26 is the exact length of the result: 21 characters for the prefix, 4 for the name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Step").append(')')
    }

    /**
     * selectName returns a name's index in this list, so the when branches in fromJson depend on
     * this order; a name not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "distance", "duration",
            "polyline", "wayDescription", "maneuverType")

    /**
     * One adapter serves both from and to, since both are Position.
     */
    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
            emptySet(), "from")

    private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
            emptySet(), "distance")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
            emptySet(), "duration")

    /**
     * Typed as nullable, so an explicit JSON null for polyline is accepted and stays null.
     */
    private val polylineAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "polyline")

    private val wayDescriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "wayDescription")

    private val maneuverTypeAdapter: JsonAdapter<ManeuverType?> =
            moshi.adapter(ManeuverType::class.java, emptySet(), "maneuverType")

    @Volatile
    private var constructorRef: Constructor<Step>? = null

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): Step? {
        var from: Position? = null
        var to: Position? = null
        var distance: Distance? = null
        var duration: Duration? = null
        var polyline: String? = null
        var wayDescription: String? = null
        var maneuverType: ManeuverType? = null
        // All bits start set. Bit 5 (wayDescription) and bit 6 (maneuverType) are cleared when
        // their key is read; a bit still set tells the defaults constructor to use that
        // parameter's default.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a required field throws at once, and a repeated key simply
                // overwrites the earlier value.
                0 -> from = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
                        "from", reader)

                1 -> to = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to",
                        reader)

                2 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                        "distance", reader)

                3 -> duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)

                // polyline has no default, so an absent key and an explicit null both leave it
                // null without touching the mask.
                4 -> polyline = polylineAdapter.fromJson(reader)

                5 -> {
                    wayDescription = wayDescriptionAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("wayDescription", "wayDescription", reader)

                    // Clears bit 5 (value 32), so -1 becomes 0xffffffdf.
                    _mask0 = _mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    // An explicit null still clears bit 6, so the null itself is passed on instead
                    // of the default.
                    maneuverType = maneuverTypeAdapter.fromJson(reader)

                    _mask0 = _mask0 and 0xffffffbf.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is -1 with bits 5 and 6 cleared (32 + 64 = 96), so reflection is skipped only when
        // both defaulted keys were present. wayDescription is non-null there because bit 5 is
        // cleared only after a non-null read. JSON without wayDescription leaves 0xffffffdf and
        // takes the reflective path, where the required fields still throw if missing.
        if (_mask0 == 0xffffff9f.toInt()) {
            // Non-transient properties are set, return immediately.
            @Suppress("UNCHECKED_CAST")
            return Step(
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to ?: throw Util.missingProperty("to", "to", reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                polyline = polyline,
                wayDescription = wayDescription!!,
                maneuverType = maneuverType
            )
        }
        // Reflectively fetch the constructor (thread-safe)
        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        val localConstructor: Constructor<Step> = this.constructorRef ?:
                Step::class.java.getDeclaredConstructor(Position::class.java, Position::class.java,
                    Distance::class.java, Duration::class.java, String::class.java,
                    String::class.java, ManeuverType::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Call the constructor
        return localConstructor.newInstance(
            from ?: throw Util.missingProperty("from", "from", reader),
            to ?: throw Util.missingProperty("to", "to", reader),
            distance ?: throw Util.missingProperty("distance", "distance", reader),
            duration ?: throw Util.missingProperty("duration", "duration", reader),
            polyline,
            wayDescription,
            maneuverType,
            _mask0, // _mask0
            null // DefaultConstructorMarker
        )
    }

    public override fun toJson(writer: JsonWriter, value: Step?) {
        // A null Step cannot be written; callers that need it wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written even for a null polyline or maneuverType; whether such a null pair
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("from")
        positionAdapter.toJson(writer, value.from)
        writer.name("to")
        positionAdapter.toJson(writer, value.to)
        writer.name("distance")
        distanceAdapter.toJson(writer, value.distance)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("polyline")
        polylineAdapter.toJson(writer, value.polyline)
        writer.name("wayDescription")
        wayDescriptionAdapter.toJson(writer, value.wayDescription)
        writer.name("maneuverType")
        maneuverTypeAdapter.toJson(writer, value.maneuverType)
        writer.endObject()
    }
}
