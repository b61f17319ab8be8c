/*
 * Converts ScrollContext to and from a JSON object with the fields type, key and count. fromJson
 * decodes each known field with a delegate adapter obtained once from Moshi and records in a bit
 * mask which fields appeared. That mask picks either the plain constructor or a cached reflective
 * one that fills defaults.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScrollContextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScrollContext>() {
    /**
     * The order of these names fixes the indices selectName returns: 0 for type, 1 for key, 2 for
     * count.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "key", "count")

    private val scrollTypeEnumAdapter: JsonAdapter<ScrollContext.ScrollTypeEnum> =
        moshi.adapter(ScrollContext.ScrollTypeEnum::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "key")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "count")

    /**
     * Set on the first fromJson call with a missing field, then reused; concurrent first calls may
     * each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ScrollContext>? = null

    override fun fromJson(reader: JsonReader): ScrollContext {
        var type: ScrollContext.ScrollTypeEnum? = null
        var key: String? = null
        // Starts at 0, not null, because it is passed to an int parameter of the reflective
        // constructor, where null cannot be unboxed.
        var count: Int? = 0
        // Every bit starts set; bits 0, 1 and 2 are cleared as type, key and count are read, so a
        // set bit marks an absent field.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra JSON fields cause no
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = scrollTypeEnumAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    // As with type, an explicit JSON null throws instead of falling back to the
                    // default.
                    count = intAdapter.fromJson(reader)
                    if (count == null) {
                        throw Util.unexpectedNull("count", "count", reader)
                    }
                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // For example, JSON with only type leaves mask at 0xfffffffe, with bits 1 and 2 still set,
        // so the reflective branch runs.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ScrollContext(
                    type = type!!,
                    key = key,
                    count = count!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ScrollContext> = this.constructorRef ?:
                    ScrollContext::class.java.getDeclaredConstructor(
                    ScrollContext.ScrollTypeEnum::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask tells the constructor which arguments to replace with declared defaults; the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    type,
                    key,
                    count,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ScrollContext?) {
        // Callers that must write null wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        scrollTypeEnumAdapter.toJson(writer, value_.type)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ScrollContext").append(')')
    }
}
