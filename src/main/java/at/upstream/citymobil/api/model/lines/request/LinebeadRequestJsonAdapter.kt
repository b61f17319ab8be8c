/*
 * Reads and writes LinebeadRequest as JSON with Moshi, using one delegate adapter per field type.
 * fromJson reads fields into locals and tracks in a bit mask which ones appeared. If all eleven
 * were seen, it calls the primary constructor; otherwise it calls the Kotlin defaults constructor
 * so that missing fields keep their declared defaults. toJson writes every field in declaration
 * order.
 */
package at.upstream.citymobil.api.model.lines.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class LinebeadRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinebeadRequest>() {

    /**
     * Name order fixes the indexes that selectName returns, and both the when branches in fromJson
     * and the mask bits depend on them; reordering one without the others assigns values to the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("line",
            "type", "direction", "operatorCode", "operatorId", "operatorText", "towards",
            "locationId", "name", "plantime", "limit")

    /**
     * Non-null String adapter used only for line; the nullable one below serves all the other
     * String fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "line")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Boxed Long and Int types, here and for limit, let a JSON null map to a Kotlin null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "locationId")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "plantime")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "limit")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LinebeadRequest").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<LinebeadRequest>? = null

    override fun fromJson(reader: JsonReader): LinebeadRequest {
        var line: String? = null
        var type: String? = null
        var direction: String? = null
        var operatorCode: String? = null
        var operatorId: String? = null
        var operatorText: String? = null
        var towards: String? = null
        var locationId: Long? = null
        var name: String? = null
        var plantime: Date? = null
        var limit: Int? = null
        // All bits start set, and reading option i clears bit i, so any set bit among the low
        // eleven marks a field that was absent from the JSON.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for line is rejected, whereas a missing line is left
                    // to its default of an empty string.
                    line = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line",
                            "line", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null still clears the bit, so "type": null yields null rather
                    // than the default empty string.
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    direction = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    operatorCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    operatorId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    operatorText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    towards = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    locationId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    plantime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 has the low eleven bits clear, meaning every field appeared. In that case
        // line is non-null, because bit 0 is cleared only after a non-null read. For example, JSON
        // with only line and limit leaves mask 0xfffffbfe, which takes the reflective path.
        if (mask == 0xfffff800.toInt()) {
            // All parameters with defaults are set, invoke the primary constructor
            // directly.
            return LinebeadRequest(
                    line = line as String,
                    type = type,
                    direction = direction,
                    operatorCode = operatorCode,
                    operatorId = operatorId,
                    operatorText = operatorText,
                    towards = towards,
                    locationId = locationId,
                    name = name,
                    plantime = plantime,
                    limit = limit
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<LinebeadRequest> = this.constructorRef
                    ?: LinebeadRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Long::class.javaObjectType, String::class.java,
                    Date::class.java, Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The synthetic constructor takes the eleven values, then the mask, whose set bits
            // tell it which parameters to replace with defaults, then a null marker argument. line
            // can be null here only when its bit is set, in which case its default is used.
            return localConstructor.newInstance(line, type, direction, operatorCode, operatorId, operatorText, towards, locationId, name, plantime, limit, mask,
                    null)
        }
    }

    /**
     * A null value is refused rather than written. Every property is written in declaration order,
     * and null values are handled according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: LinebeadRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line")
        stringAdapter.toJson(writer, value_.line)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("direction")
        nullableStringAdapter.toJson(writer, value_.direction)
        writer.name("operatorCode")
        nullableStringAdapter.toJson(writer, value_.operatorCode)
        writer.name("operatorId")
        nullableStringAdapter.toJson(writer, value_.operatorId)
        writer.name("operatorText")
        nullableStringAdapter.toJson(writer, value_.operatorText)
        writer.name("towards")
        nullableStringAdapter.toJson(writer, value_.towards)
        writer.name("locationId")
        nullableLongAdapter.toJson(writer, value_.locationId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("plantime")
        nullableDateAdapter.toJson(writer, value_.plantime)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value_.limit)
        writer.endObject()
    }
}
