/*
 * Converts RealtimeDetail to and from JSON with Moshi, and hands each property's value to a nested
 * adapter taken from the Moshi instance at construction. fromJson reads keys in any order and
 * records in a bit mask which of the 13 properties appeared. If all 13 appeared, it calls the
 * primary constructor. Otherwise it reflectively calls the Kotlin defaults constructor, so missing
 * properties take their declared defaults. toJson writes all 13 names in a fixed order, and the
 * reflected constructor is cached in a volatile field shared by all calls.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class RealtimeDetailJsonAdapter(moshi: Moshi) : JsonAdapter<RealtimeDetail>() {

    /**
     * The position of each name fixes the index that selectName returns, and both the when cases
     * and the mask bits in fromJson rely on it. Reordering names without updating both would
     * assign values to the wrong property.
     */
    private val options = JsonReader.Options.of("category", "line", "lineId", "direction", "towards", "operatorCode",
            "operatorText", "operatorId", "type", "barrierFree", "platform", "trafficInfoIds", "realtimeData")
    /**
     * Filled by the first decode that lacks a key and reused after that; it is volatile so other
     * threads see the stored constructor.
     */
    @Volatile private var constructorRef: Constructor<RealtimeDetail>? = null

    /**
     * One adapter serves every nullable String property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "category")

    private val nullableVehicleTypeAdapter: JsonAdapter<VehicleType?> = moshi.adapter(VehicleType::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "barrierFree")

    /**
     * The element type is the boxed Long class, because list elements cannot be primitives.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, kotlin.Long::class.javaObjectType),
            emptySet(), "trafficInfoIds"
    )

    private val listOfRealtimeDataAdapter: JsonAdapter<List<RealtimeData>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, RealtimeData::class.java), emptySet(), "realtimeData"
    )

    override fun fromJson(reader: JsonReader): RealtimeDetail? {
        var category: String? = null
        var line: String? = null
        var lineId: String? = null
        var direction: String? = null
        var towards: String? = null
        var operatorCode: String? = null
        var operatorText: String? = null
        var operatorId: String? = null
        var type: VehicleType? = null
        // Starts at false so the reflective branch can pass a non-null value into the primitive
        // boolean parameter. When the key is absent, its mask bit makes the constructor apply the
        // declared default instead.
        var barrierFree: Boolean? = false
        var platform: String? = null
        // Stays null when the key is absent. The null is then passed with its mask bit set, and
        // the constructor substitutes emptyList.
        var trafficInfoIds: List<Long>? = null
        var realtimeData: List<RealtimeData>? = null

        // All bits start set, and reading the property at index i clears bit i, so any set bit
        // among the low 13 marks a key that was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed along with their values, which leaves the reader
                    // at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    // A JSON null is stored as null for String properties, and the bit is cleared
                    // either way. A repeated key overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    line = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lineId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    direction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    towards = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    operatorCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    operatorText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    type = nullableVehicleTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    // An explicit null is rejected because the property is non-null, while an
                    // absent key still falls back to false.
                    barrierFree = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("barrierFree",
                                    "barrierFree", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    platform = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // Like realtimeData below, a JSON null list throws instead of becoming empty.
                    trafficInfoIds = listOfLongAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("trafficInfoIds",
                                    "trafficInfoIds", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    realtimeData = listOfRealtimeDataAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("realtimeData",
                                    "realtimeData", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffe000 has bits 0 to 12 cleared, meaning all 13 keys were seen. For example, an
        // object with only line and realtimeData leaves mask0 at 0xffffeffd, so it takes the
        // reflective branch.
        if (mask0 == 0xffffe000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RealtimeDetail(category, line, lineId, direction, towards, operatorCode, operatorText, operatorId, type,
                    barrierFree as Boolean,
                    platform, trafficInfoIds as List<Long>,
                    realtimeData as List<RealtimeData>)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            return (this.constructorRef
                    ?: RealtimeDetail::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, VehicleType::class.java,
                            Boolean::class.javaPrimitiveType, String::class.java, List::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Caches the constructor that was looked up. newInstance then receives
                        // mask0, whose set bits select which parameters take defaults, and null
                        // for the marker parameter.
                        this.constructorRef = it
                    }).newInstance(category, line, lineId, direction, towards, operatorCode,
                    operatorText, operatorId, type, barrierFree,
                    platform, trafficInfoIds,
                    realtimeData,
                    mask0, null)
        }
    }

    /**
     * Accepts only non-null values and writes every property name in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: RealtimeDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null values still go through the adapter, and the writer's serializeNulls setting
        // decides whether such pairs appear in the output.
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("line")
        nullableStringAdapter.toJson(writer, value_.line)
        writer.name("lineId")
        nullableStringAdapter.toJson(writer, value_.lineId)
        writer.name("direction")
        nullableStringAdapter.toJson(writer, value_.direction)
        writer.name("towards")
        nullableStringAdapter.toJson(writer, value_.towards)
        writer.name("operatorCode")
        nullableStringAdapter.toJson(writer, value_.operatorCode)
        writer.name("operatorText")
        nullableStringAdapter.toJson(writer, value_.operatorText)
        writer.name("operatorId")
        nullableStringAdapter.toJson(writer, value_.operatorId)
        writer.name("type")
        nullableVehicleTypeAdapter.toJson(writer, value_.type)
        writer.name("barrierFree")
        booleanAdapter.toJson(writer, value_.barrierFree)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value_.platform)
        writer.name("trafficInfoIds")
        listOfLongAdapter.toJson(writer, value_.trafficInfoIds)
        writer.name("realtimeData")
        listOfRealtimeDataAdapter.toJson(writer, value_.realtimeData)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming RealtimeDetail; 36 is only the builder's starting capacity.
        return StringBuilder(36).apply { append("GeneratedJsonAdapter(").append("RealtimeDetail").append(')') }.toString()
    }
}
