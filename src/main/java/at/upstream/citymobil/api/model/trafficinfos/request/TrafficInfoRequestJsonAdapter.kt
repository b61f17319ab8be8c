/*
 * Converts TrafficInfoRequest to and from JSON with Moshi. fromJson matches each name against
 * options and hands the value to a per-type adapter. It also clears a bit in a mask for each
 * defaulted property it sees. When all of them were seen it calls the plain constructor; otherwise
 * it uses the Kotlin synthetic defaults constructor, which is found by reflection once and cached.
 */
package at.upstream.citymobil.api.model.trafficinfos.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficInfoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficInfoRequest>() {
    /**
     * Filled on the first partial object and reused afterwards, so the getDeclaredConstructor
     * lookup happens once. Being volatile, a reference stored by one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoRequest>? = null

    /**
     * selectName returns the index of a name in this list, so the order here must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("realtimeDataCategory",
        "lines", "locationIds", "provider", "refCategoryIds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "realtimeDataCategory")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "lines")

    /**
     * Shared by locationIds and refCategoryIds; Long::class.javaObjectType gives boxed Long
     * elements.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "locationIds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "provider")

    override fun fromJson(reader: JsonReader): TrafficInfoRequest {
        var realtimeDataCategory: String? = null
        var lines: List<String>? = null
        var locationIds: List<Long>? = null
        var provider: String? = null
        var refCategoryIds: List<Long>? = null
        // Starts with all bits set. Bits 0, 1, 2 and 4 are cleared as realtimeDataCategory, lines,
        // locationIds and refCategoryIds are read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for the non-null category throws here instead of
                    // falling back to the default.
                    realtimeDataCategory = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realtimeDataCategory", "realtimeDataCategory",
                        reader)
                    mask0 = mask0.and(0xfffffffe.toInt())
                }
                1 -> {
                    // An explicit null is kept and still clears the bit, so it counts as supplied
                    // rather than defaulted.
                    lines = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0.and(0xfffffffd.toInt())
                }
                2 -> {
                    locationIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0.and(0xfffffffb.toInt())
                }
                // provider has no default, so bit 3 is left set, which matches the value tested
                // below.
                3 -> provider = nullableStringAdapter.fromJson(reader)
                4 -> {
                    refCategoryIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0.and(0xffffffef.toInt())
                }
            }
        }
        reader.endObject()
        // 0xffffffe8 is -1 with bits 0, 1, 2 and 4 cleared (1+2+4+16 = 23), so this path runs only
        // when all four defaulted fields appeared.
        return if (mask0 == 0xffffffe8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TrafficInfoRequest(realtimeDataCategory = realtimeDataCategory!!, lines = lines,
                locationIds = locationIds, provider = provider, refCategoryIds = refCategoryIds)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TrafficInfoRequest> =
                this.constructorRef ?: TrafficInfoRequest::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, List::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in mask0 tell the synthetic constructor which arguments to replace with
            // defaults. For example, a body holding only provider leaves mask0 at -1, which gives
            // category disruptionPt and null lists. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                realtimeDataCategory,
                lines,
                locationIds,
                provider,
                refCategoryIds,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfoRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is passed to its adapter in declaration order, nulls included.
        writer.beginObject()
        writer.name("realtimeDataCategory")
        stringAdapter.toJson(writer, value_.realtimeDataCategory)
        writer.name("lines")
        nullableListOfStringAdapter.toJson(writer, value_.lines)
        writer.name("locationIds")
        nullableListOfLongAdapter.toJson(writer, value_.locationIds)
        writer.name("provider")
        nullableStringAdapter.toJson(writer, value_.provider)
        writer.name("refCategoryIds")
        nullableListOfLongAdapter.toJson(writer, value_.refCategoryIds)
        writer.endObject()
    }

    /**
     * Capacity 40 equals the output length: a 21-character prefix, the 18-character class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TrafficInfoRequest").append(')')
    }
}
