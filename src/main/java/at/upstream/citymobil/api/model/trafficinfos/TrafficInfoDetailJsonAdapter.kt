/*
 * Converts TrafficInfoDetail objects to and from JSON objects with Moshi, pairing ten JSON keys
 * with the class's ten constructor parameters. fromJson matches each key by its position in one
 * options table, decodes the value with a per-type delegate adapter, and records the keys it has
 * seen in a bitmask. That mask decides between the plain constructor and a defaults constructor
 * found by reflection and cached after first use. toJson writes the same ten keys in the same
 * order through the same delegates, which are fetched from the Moshi instance once, when the
 * adapter is built.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TrafficInfoDetailJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInfoDetail>() {

    /**
     * The index of each name is the branch number selectName returns in fromJson and also the mask
     * bit (index n is bit n), so adding or reordering a key must change all three together.
     */
    private val trafficInfoOptions: JsonReader.Options = JsonReader.Options.of(
        "trafficInfoCategoryId",
        "priority",
        "owner",
        "description",
        "relatedLines",
        "relatedStops",
        "relatedLocations",
        "timeStarted",
        "timeEnded",
        "attributes"
    )

    /**
     * Looked up the first time an object lacks a key and reused afterwards; volatile so other
     * threads see the stored reference, though concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoDetail>? = null

    /**
     * One primitive-long delegate serves both trafficInfoCategoryId and priority; the trailing
     * name is only the field Moshi reports if this lookup fails.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "trafficInfoCategoryId"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "owner"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(),
        "relatedLines"
    )

    /**
     * List elements are boxed, so the element type is the object class; relatedStops and
     * relatedLocations share this delegate.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Long::class.javaObjectType
        ), emptySet(),
        "relatedStops"
    )

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(),
        "timeStarted"
    )

    private val nullableTrafficInfoAttributeAdapter: JsonAdapter<TrafficInfoAttribute?> = moshi.adapter(
        TrafficInfoAttribute::class.java,
        emptySet(), "attributes"
    )

    override fun toString(): String {
        // The capacity of 39 is the exact length: 21 characters for "GeneratedJsonAdapter(", 17
        // for the class name and 1 for ')'.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("TrafficInfoDetail").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TrafficInfoDetail {
        // Starts at 0 rather than null so the reflective call still has a value for the primitive
        // long parameter when the key is absent; the bit left set makes the constructor use the
        // default instead; priority works the same way.
        var trafficInfoCategoryId: Long? = 0
        reader.beginObject()
        // Each property read from the JSON clears its bit; -1024 means all ten were present.
        var mask0 = -1
        var priority: Long? = 0
        var owner: String? = null
        var description: String? = null
        var relatedLines: List<String>? = null
        var relatedStops: List<Long>? = null
        var relatedLocations: List<Long>? = null
        var timeStarted: Date? = null
        var timeEnded: Date? = null
        var attribute: TrafficInfoAttribute? = null
        while (reader.hasNext()) {
            when (reader.selectName(trafficInfoOptions)) {
                -1 -> {
                    // An unknown key is consumed whole, name and value, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    trafficInfoCategoryId = longAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property fails with the
                    // JsonDataException from Util.unexpectedNull; only an absent key falls back to
                    // a default.
                    if (trafficInfoCategoryId == null) {
                        throw Util.unexpectedNull(
                            "trafficInfoCategoryId",
                            "trafficInfoCategoryId", reader
                        )
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    priority = longAdapter.fromJson(reader)
                    if (priority == null) {
                        throw Util.unexpectedNull("priority", "priority", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    // A nullable property accepts JSON null and still clears its bit, so an
                    // explicit null overrides any declared default.
                    owner = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    relatedLines = listOfStringAdapter.fromJson(reader)
                    if (relatedLines == null) {
                        throw Util.unexpectedNull(
                            "relatedLines",
                            "relatedLines", reader
                        )
                    }
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    relatedStops = listOfLongAdapter.fromJson(reader)
                    if (relatedStops == null) {
                        throw Util.unexpectedNull(
                            "relatedStops",
                            "relatedStops", reader
                        )
                    }
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    relatedLocations = listOfLongAdapter.fromJson(reader)
                    if (relatedLocations == null) {
                        throw Util.unexpectedNull(
                            "relatedLocations",
                            "relatedLocations", reader
                        )
                    }
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    timeStarted = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    timeEnded = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                // The JSON key is "attributes" but the local is attribute; it fills the
                // constructor's tenth parameter.
                9 -> {
                    attribute = nullableTrafficInfoAttributeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // Example: if only trafficInfoCategoryId is absent, the mask is -1024 | 1 = -1023, so the
        // defaults constructor runs for that one parameter. On the -1024 path the !! calls hold
        // because every key was read and each non-null branch threw on null.
        return if (mask0 == -1024) {
            TrafficInfoDetail(
                trafficInfoCategoryId!!,
                priority!!,
                owner,
                description,
                relatedLines!!,
                relatedStops!!,
                relatedLocations!!,
                timeStarted,
                timeEnded,
                attribute
            )
        } else {
            // Missing properties are filled in by the synthetic defaults constructor.
            val constructor = this.constructorRef ?: TrafficInfoDetail::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                String::class.java, String::class.java, List::class.java,
                List::class.java, List::class.java, Date::class.java, Date::class.java,
                TrafficInfoAttribute::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // mask0 fills the Int slot and the trailing null fills the DefaultConstructorMarker
            // slot; each set bit makes the synthetic constructor use that parameter's default.
            constructor.newInstance(
                trafficInfoCategoryId, priority, owner, description, relatedLines, relatedStops,
                relatedLocations, timeStarted, timeEnded, attribute, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfoDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are written in options order; a null value is kept or dropped according to
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("trafficInfoCategoryId")
        longAdapter.toJson(writer, value_.trafficInfoCategoryId)
        writer.name("priority")
        longAdapter.toJson(writer, value_.priority)
        writer.name("owner")
        nullableStringAdapter.toJson(writer, value_.owner)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("relatedLines")
        listOfStringAdapter.toJson(writer, value_.relatedLines)
        writer.name("relatedStops")
        listOfLongAdapter.toJson(writer, value_.relatedStops)
        writer.name("relatedLocations")
        listOfLongAdapter.toJson(writer, value_.relatedLocations)
        writer.name("timeStarted")
        nullableDateAdapter.toJson(writer, value_.timeStarted)
        writer.name("timeEnded")
        nullableDateAdapter.toJson(writer, value_.timeEnded)
        writer.name("attributes")
        nullableTrafficInfoAttributeAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
