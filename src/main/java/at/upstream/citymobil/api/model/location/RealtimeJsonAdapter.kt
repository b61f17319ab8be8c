/*
 * Reads and writes Realtime objects as JSON through Moshi, passing each property's value to an
 * adapter for its type that is fetched from the Moshi instance once, at construction. fromJson
 * accepts up to eleven known keys in any order and records in a bitmask which ones it saw. When
 * all eleven are present it calls the normal constructor; otherwise it calls a reflective
 * constructor that fills the absent ones with Realtime's own defaults. That constructor is looked
 * up on first need and cached in a volatile field shared by every call on this adapter, while
 * toJson writes all eleven names in a fixed order.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class RealtimeJsonAdapter(moshi: Moshi) : JsonAdapter<Realtime>() {
    /**
     * The position of a name in this list is the index selectName returns, so it must match the
     * when branches in fromJson and the bit each branch clears: index 0 ("deliver") clears bit
     * value 1 and index 10 ("showTour") clears bit value 1024.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deliver", "barrierFree", "max",
            "start", "end", "lines", "lineIds", "types", "showFirstLast", "provider", "showTour")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "deliver")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "max")

    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "start")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "lines")

    /**
     * Adapter for the primitive boolean type, shared by showFirstLast and showTour, the only two
     * properties fromJson refuses to leave null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "showFirstLast")

    private val nullableListOfLocationProviderEnumAdapter: JsonAdapter<List<LocationProviderEnum>?> = moshi.adapter<List<LocationProviderEnum>?>(Types.newParameterizedType(List::class.java, LocationProviderEnum::class.java), emptySet(), "provider")

    @Volatile
    private var constructorRef: Constructor<Realtime>? = null

    override fun toString(): String = StringBuilder(30)
            .append("GeneratedJsonAdapter(").append("Realtime").append(')').toString()

    /**
     * Each recognised key is decoded by its adapter and clears its bit in mask10, and a repeated
     * key overwrites the earlier value. An explicit JSON null for a nullable property still clears
     * the bit, so it replaces Realtime's default with null.
     */
    override fun fromJson(reader: JsonReader): Realtime {
        var deliver: Boolean? = null
        var barrierFree: Boolean? = null
        var max: Int? = null
        var start: OffsetDateTime? = null
        var end: OffsetDateTime? = null
        var lines: List<String>? = null
        var lineIds: List<String>? = null
        var types: List<String>? = null
        // These start at false rather than null so that the later !! and the primitive boolean
        // slots of the reflective constructor never receive null. When the key is absent, its bit
        // stays set and the constructor uses Realtime's default instead of this false.
        var showFirstLast: Boolean? = false
        var provider: List<LocationProviderEnum>? = null
        var showTour: Boolean? = false
        // Starts with all bits set, meaning every property is absent. A complete object clears
        // bits 0 to 10 and ends at -2048, while an object lacking only "max" keeps bit value 4 set
        // and ends at -2044.
        var mask10 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deliver = nullableBooleanAdapter.fromJson(reader)
                    mask10 = mask10 and (1.inv())
                }
                1 -> {
                    barrierFree = nullableBooleanAdapter.fromJson(reader)
                    mask10 = mask10 and (2.inv())
                }
                2 -> {
                    max = nullableIntAdapter.fromJson(reader)
                    mask10 = mask10 and (4.inv())
                }
                3 -> {
                    start = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask10 = mask10 and (8.inv())
                }
                4 -> {
                    end = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask10 = mask10 and (16.inv())
                }
                5 -> {
                    lines = nullableListOfStringAdapter.fromJson(reader)
                    mask10 = mask10 and (32.inv())
                }
                6 -> {
                    lineIds = nullableListOfStringAdapter.fromJson(reader)
                    mask10 = mask10 and (64.inv())
                }
                7 -> {
                    types = nullableListOfStringAdapter.fromJson(reader)
                    mask10 = mask10 and (128.inv())
                }
                8 -> {
                    // A JSON null here is turned into a JsonDataException that names the property
                    // and the reader's path.
                    showFirstLast = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showFirstLast", "showFirstLast", reader)
                    mask10 = mask10 and (256.inv())
                }
                9 -> {
                    provider = nullableListOfLocationProviderEnumAdapter.fromJson(reader)
                    mask10 = mask10 and (512.inv())
                }
                10 -> {
                    showTour = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showTour", "showTour", reader)
                    mask10 = mask10 and (1024.inv())
                }
                -1 -> {
                    // For an unknown key selectName returns -1 without consuming the name, so the
                    // name is skipped first and then its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eleven properties were present in the JSON
        if (mask10 == -2048) {
            return Realtime(
                    deliver = deliver,
                    barrierFree = barrierFree,
                    max = max,
                    start = start,
                    end = end,
                    lines = lines,
                    lineIds = lineIds,
                    types = types,
                    showFirstLast = showFirstLast!!,
                    provider = provider,
                    showTour = showTour!!
            )
        } else {
            // Missing properties: the synthetic constructor applies their defaults from the mask
            val localConstructor: Constructor<Realtime> = this.constructorRef ?:
            Realtime::class.java.getDeclaredConstructor(java.lang.Boolean::class.java,
                    java.lang.Boolean::class.java, java.lang.Integer::class.java,
                    OffsetDateTime::class.java, OffsetDateTime::class.java, MutableList::class.java,
                    MutableList::class.java, MutableList::class.java, Boolean::class.java,
                    MutableList::class.java, Boolean::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // mask10 fills the int slot, where set bits mean "use the default", and the trailing
            // null fills the marker parameter that only sets this constructor's signature apart.
            return localConstructor.newInstance(
                deliver,
                barrierFree,
                max,
                start,
                end,
                lines,
                lineIds,
                types,
                showFirstLast,
                provider,
                showTour,
                mask10,
                null )
        }
    }

    /**
     * Every name is written, even when its nullable value is null; whether such a pair reaches the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Realtime?) {
        if (value_ == null) {
            // Callers that must write a null Realtime use this adapter's nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deliver")
        nullableBooleanAdapter.toJson(writer, value_.deliver)
        writer.name("barrierFree")
        nullableBooleanAdapter.toJson(writer, value_.barrierFree)
        writer.name("max")
        nullableIntAdapter.toJson(writer, value_.max)
        writer.name("start")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.end)
        writer.name("lines")
        nullableListOfStringAdapter.toJson(writer, value_.lines)
        writer.name("lineIds")
        nullableListOfStringAdapter.toJson(writer, value_.lineIds)
        writer.name("types")
        nullableListOfStringAdapter.toJson(writer, value_.types)
        writer.name("showFirstLast")
        booleanAdapter.toJson(writer, value_.showFirstLast)
        writer.name("provider")
        nullableListOfLocationProviderEnumAdapter.toJson(writer, value_.provider)
        writer.name("showTour")
        booleanAdapter.toJson(writer, value_.showTour)
        writer.endObject()
    }
}
